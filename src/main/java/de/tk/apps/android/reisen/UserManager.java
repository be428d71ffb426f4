/*
 * Keeps a list of user health profiles with their inoculations, loading it from an XML file in the
 * app's private files directory and writing the whole list back after each change. The constructor
 * reads the file through init and parseFile. addUser, newUser, deleteCurrentUser and
 * User.addInoculation each end in save, which rebuilds the XML from the nested toString methods of
 * User, UserInoculationGroup and UserInoculation. parseFile reads the same tag names those
 * toString methods write, so the two must change together. Selected users can be exported with the
 * MD5 hex of a password in the root tag, and checkPasswordForFile and canImportFile later check
 * that tag.
 */
package de.tk.apps.android.reisen;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserManager
{
	private final static String FILE_NAME = "UserManager.xml";
	/**
	 * Holds the first UserManager ever constructed, since later constructions leave it unchanged;
	 * User.addInoculation saves through it.
	 */
	public static UserManager	instance;
	/**
	 * All loaded profiles in file order; save writes exactly this list.
	 */
	public ArrayList<User>		user			= new ArrayList<User>();
	/**
	 * Users picked for saveExport; this list is kept apart from user and never written to the
	 * private file.
	 */
	public ArrayList<User>		selectedUsers	= new ArrayList<User>();
	/**
	 * Set by selectUser and removed from user by deleteCurrentUser.
	 */
	private User				currentUser		= null;
	private File				userFile		= null;
	/**
	 * Format for birthdays and inoculation dates, both when reading and when writing; it is
	 * created only when this object becomes the shared instance.
	 */
	private SimpleDateFormat	dateFormat;

	public UserManager(Context context)
	{
		if (instance == null)
		{
			dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			instance = this;
		}
		// The file name is fixed, so every instance reads and writes the same file.
		userFile = new File(context.getFilesDir(), FILE_NAME);

		// Loading runs after userFile is set because init checks that file.
		init(context);
	}

	/**
	 * Streams the XML with a pull parser and appends each complete User to user. The list is not
	 * cleared first, so calling this twice adds every user twice. Tag names are matched ignoring
	 * case, and tags with no branch, such as UserManager and Images, are passed over.
	 */
	public void parseFile(String filepath, Context context)
	{
		// Holds the text of the last text event, which is read when the enclosing end tag arrives.
		String currentText = null;
		XmlPullParserFactory xmlFactoryObject;
		try
		{
			xmlFactoryObject = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = xmlFactoryObject.newPullParser();
			xmlPullParser.setInput(new FileReader(new File(filepath)));
			// Steps past START_DOCUMENT before the loop, so the loop starts at the first real
			// event.
			xmlPullParser.next();
			int eventType = xmlPullParser.getEventType();

			// These shadow the field currentUser and track the open element at each level, so a
			// value tag is stored on whichever object its enclosing element created.
			User currentUser = null;
			UserInoculationGroup currentInoculationGroup = null;
			UserInoculation currentInoculation = null;

			while (eventType != XmlPullParser.END_DOCUMENT)
			{

				if (eventType == XmlPullParser.TEXT)
				{
					currentText = xmlPullParser.getText();
				}
				else if (eventType == XmlPullParser.START_TAG)
				{
					// An empty element has no text event, so it must not keep the text read before it.
					currentText = "";
					if (xmlPullParser.getName().equalsIgnoreCase("User"))
						currentUser = new User();
					else if (xmlPullParser.getName().equalsIgnoreCase("InoculationGroup"))
					{
						currentInoculationGroup = new UserInoculationGroup();
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++)
						{
							if (xmlPullParser.getAttributeName(i).equalsIgnoreCase("name"))
								currentInoculationGroup.name = xmlPullParser.getAttributeValue(i);
						}
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Inoculation"))
					{
						currentInoculation = new UserInoculation();
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++)
						{
							if (xmlPullParser.getAttributeName(i).equalsIgnoreCase("name"))
								currentInoculation.name = xmlPullParser.getAttributeValue(i);
						}
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					// Value tags are stored when they close, using the text gathered since the
					// last start tag; for example <Arzt>X</Arzt> sets currentInoculation.arzt to
					// X.
					if (xmlPullParser.getName().equalsIgnoreCase("Date"))
					{
						try
						{
							// A date the format cannot read is printed and skipped, which leaves
							// date null.
							currentInoculation.date = dateFormat.parse(currentText);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Impfstoff"))
					{
						currentInoculation.impfstoff = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Chargennummer"))
					{
						currentInoculation.chargennummer = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Arzt"))
					{
						currentInoculation.arzt = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Anmerkung"))
					{
						currentInoculation.anmerkung = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Inoculation"))
					{
						// Closing an Inoculation moves it into the open group, and closing a group
						// moves the group into the open user, so the nesting order in the file
						// decides ownership.
						currentInoculationGroup.inoculations.add(currentInoculation);
						currentInoculation = null;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("InoculationGroup"))
					{
						currentUser.inoculations.add(currentInoculationGroup);
						currentInoculationGroup = null;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Name"))
					{
						currentUser.name = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Birthday"))
					{
						// An unreadable birthday stays null, so the users after it are still loaded.
						try
						{
							currentUser.birthday = dateFormat.parse(currentText);
						}
						catch (Exception e)
						{
						}
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Bloodtype"))
					{
						currentUser.bloodType = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Krankenkasse"))
					{
						currentUser.krankenkasse = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Versicherungsnummer"))
					{
						currentUser.versicherungsNummer = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Arztname"))
					{
						currentUser.arztName = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Arztstrasse"))
					{
						currentUser.arztStrasse = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Arzthausnummer"))
					{
						currentUser.arztHausnummer = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Arztplz"))
					{
						currentUser.arztPlz = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Arztort"))
					{
						currentUser.arztOrt = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Arzttelefon"))
					{
						currentUser.arztTelefon = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Krankheiten"))
					{
						currentUser.krankheiten = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Allergien"))
					{
						currentUser.allergien = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Medikamente"))
					{
						currentUser.medikamente = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Diabetes"))
					{
						// Boolean.parseBoolean gives true only for the text true in any letter
						// case, so an empty or any other value reads as false.
						currentUser.diabetes = Boolean.parseBoolean(currentText);
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Bluthochdruck"))
					{
						currentUser.bluthochdruck = Boolean.parseBoolean(currentText);
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Haemophilie"))
					{
						currentUser.haemophilie = Boolean.parseBoolean(currentText);
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Hiv"))
					{
						currentUser.hiv = Boolean.parseBoolean(currentText);
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Anmerkungen"))
					{
						currentUser.anmerkungen = currentText;
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("Image"))
					{
						// Each Image tag adds one URI, in file order.
						currentUser.imageUris.add(Uri.parse(currentText));
					}
					else if (xmlPullParser.getName().equalsIgnoreCase("User"))
					{
						// A user reaches the list only when its closing tag is read, so a user cut
						// off by a parse error is lost while the users before it stay.
						user.add(currentUser);
						currentUser = null;
					}
				}

				eventType = xmlPullParser.next();
			}

		}
		catch (Exception e)
		{
			// Any other exception ends the parse at that point, and users already added remain in
			// the list.
			e.printStackTrace();
		}
	}

	/**
	 * Reads the stored file only if it exists, so on first start the list stays empty.
	 */
	public void init(Context context)
	{

		if (userFile.exists())
		{
			parseFile(userFile.getAbsolutePath(), context);
		}
	}

	/**
	 * Rebuilds the whole document from each User.toString and overwrites the file, so every change
	 * rewrites every user.
	 */
	public void save()
	{
		String text = "<UserManager>\n";
		for (int i = 0; i < user.size(); i++)
		{
			text += user.get(i);
		}
		text += "</UserManager>";

		// Exceptions here are caught without any report to the caller.
		try
		{
			final FileWriter out = new FileWriter(userFile);
			out.write(text);
			out.close();

		}
		catch (Exception e)
		{
		}
	}

	public void addUser(User usr)
	{
		user.add(usr);
		save();
	}

	/**
	 * Creates a profile with the given name and the current date as its birthday, then adds it and
	 * saves at once.
	 */
	public User newUser(String name)
	{
		User usr = new User();
		usr.name = name;
		usr.birthday = new Date();
		addUser(usr);
		return usr;
	}

	/**
	 * Removes whatever selectUser last set and saves; selectedUsers is left unchanged.
	 */
	public void deleteCurrentUser()
	{
		user.remove(currentUser);
		save();
	}

	public User currentUser()
	{
		return currentUser;
	}

	/**
	 * Only stores the reference; nothing is saved.
	 */
	public void selectUser(User usr)
	{
		currentUser = usr;
	}

	/**
	 * Duplicates are allowed, so adding the same user twice exports that user twice.
	 */
	public void addUserSelection(User usr)
	{
		selectedUsers.add(usr);
	}

	/**
	 * Removes only the first matching occurrence.
	 */
	public void removeSelectedUser(User usr)
	{
		selectedUsers.remove(usr);
	}

	/**
	 * An inner class, so its dates are formatted with the enclosing manager's dateFormat.
	 */
	public class User
	{
		/**
		 * name is the only text field that is always written; the other strings are written only
		 * when not null.
		 */
		public String					name				= "";
		public Date						birthday			= null;
		public String					bloodType			= null;
		public String					krankenkasse		= null;
		public String					versicherungsNummer	= null;
		public String					arztName			= null;
		public String					arztStrasse			= null;
		public String					arztHausnummer		= null;
		public String					arztPlz				= null;
		public String					arztOrt				= null;
		public String					arztTelefon			= null;
		public String					krankheiten			= null;
		public String					allergien			= null;
		public String					medikamente			= null;
		public boolean					diabetes			= false;
		public boolean					bluthochdruck		= false;
		public boolean					haemophilie			= false;
		public boolean					hiv					= false;

		public String					anmerkungen			= null;

		public ArrayList<UserInoculationGroup>	inoculations		= new ArrayList<UserInoculationGroup>();
		public ArrayList<Uri> imageUris = new ArrayList<Uri>();

		/**
		 * Writes this profile as a User element. Text values go through TextUtils.htmlEncode so
		 * characters such as < and & come back unchanged through parseFile.
		 */
		@Override
		public String toString()
		{
			String text = "<User>\n";
			text += "<Name>" + TextUtils.htmlEncode(name) + "</Name>\n";
			if (birthday != null)
				text += "<Birthday>" + dateFormat.format(birthday) + "</Birthday>\n";
			if (bloodType != null)
				text += "<Bloodtype>" + TextUtils.htmlEncode(bloodType) + "</Bloodtype>\n";
			if (krankenkasse != null)
				text += "<Krankenkasse>" + TextUtils.htmlEncode(krankenkasse) + "</Krankenkasse>\n";
			if (versicherungsNummer != null)
				text += "<Versicherungsnummer>" + TextUtils.htmlEncode(versicherungsNummer) + "</Versicherungsnummer>\n";
			if (arztName != null)
				text += "<Arztname>" + TextUtils.htmlEncode(arztName) + "</Arztname>\n";
			if (arztStrasse != null)
				text += "<Arztstrasse>" + TextUtils.htmlEncode(arztStrasse) + "</Arztstrasse>\n";
			if (arztHausnummer != null)
				text += "<Arzthausnummer>" + TextUtils.htmlEncode(arztHausnummer) + "</Arzthausnummer>\n";
			if (arztPlz != null)
				text += "<Arztplz>" + TextUtils.htmlEncode(arztPlz) + "</Arztplz>\n";
			if (arztOrt != null)
				text += "<Arztort>" + TextUtils.htmlEncode(arztOrt) + "</Arztort>\n";
			if (arztTelefon != null)
				text += "<Arzttelefon>" + TextUtils.htmlEncode(arztTelefon) + "</Arzttelefon>\n";
			if (krankheiten != null)
				text += "<Krankheiten>" + TextUtils.htmlEncode(krankheiten) + "</Krankheiten>\n";
			if (allergien != null)
				text += "<Allergien>" + TextUtils.htmlEncode(allergien) + "</Allergien>\n";
			if (medikamente != null)
				text += "<Medikamente>" + TextUtils.htmlEncode(medikamente) + "</Medikamente>\n";
			// The four flags are always written, so a loaded user keeps them even when they are
			// false.
			text += "<Diabetes>" + diabetes + "</Diabetes>\n";
			text += "<Bluthochdruck>" + bluthochdruck + "</Bluthochdruck>\n";
			text += "<Haemophilie>" + haemophilie + "</Haemophilie>\n";
			text += "<Hiv>" + hiv + "</Hiv>\n";
			if (anmerkungen != null)
				text += "<Anmerkungen>" + TextUtils.htmlEncode(anmerkungen) + "</Anmerkungen>\n";

			text += "<Images>\n";
			for(Uri image : imageUris)
			{
				text += "<Image>" + image + "</Image>\n";
			}
			text += "</Images>\n";

			// This sort reorders the live inoculations list by group name, ignoring case, so every
			// save leaves the groups in that order.
			Collections.sort(inoculations, new Comparator<UserInoculationGroup>()
			{
				@Override
				public int compare(UserInoculationGroup s1, UserInoculationGroup s2)
				{
					return s1.name.compareToIgnoreCase(s2.name);
				}
			});

			for (int i = 0; i < inoculations.size(); i++)
			{
				text += inoculations.get(i);
			}

			text += "</User>\n";
			return text;
		}

		/**
		 * When no group matches, the new group is returned without being added to inoculations, so
		 * it is not saved unless the caller adds it.
		 */
		public UserInoculationGroup groupForName(String name)
		{
			for (UserInoculationGroup group : inoculations)
				if (group.name.equals(name))
					return group;
			return new UserInoculationGroup(name);
		}

		/**
		 * Matching uses case-sensitive equals, unlike the case-insensitive sort in toString.
		 */
		public UserInoculationGroup groupOrNullForName(String name)
		{
			for (UserInoculationGroup group : inoculations)
				if (group.name.equals(name))
					return group;
			return null;
		}

		/**
		 * Files the inoculation under the group with the same name, creating and adding that group
		 * if needed, then saves through the shared instance rather than through the enclosing
		 * manager.
		 */
		public void addInoculation(UserInoculation inoculation)
		{
			UserInoculationGroup group = groupOrNullForName(inoculation.name);
			if (group == null)
			{
				group = new UserInoculationGroup(inoculation.name);
				inoculations.add(group);
			}
			group.inoculations.add(inoculation);
			instance.save();
		}
	}

	public class UserInoculationGroup
	{
		public ArrayList<UserInoculation>	inoculations	= new ArrayList<UserInoculation>();
		public String				name;

		/**
		 * Used by parseFile, which then fills name from the name attribute.
		 */
		public UserInoculationGroup()
		{

		}

		public UserInoculationGroup(String name)
		{
			this.name = name;
		}

		@Override
		public String toString()
		{
			String text = "<InoculationGroup name=\"" + name + "\">\n";
			// Sorts the list in place by date, oldest first.
			Collections.sort(inoculations, new Comparator<UserInoculation>()
			{
				// For example, an undated s1 against a dated s2 gives 0 - 1 = -1, so s1 comes
				// first; two undated entries give 0 and keep their order because Collections.sort
				// is stable.
				public int compare(UserInoculation s1, UserInoculation s2)
				{
					// An inoculation without a date sorts before the dated ones.
					if (s1.date == null || s2.date == null)
						return (s1.date == null ? 0 : 1) - (s2.date == null ? 0 : 1);
					return s1.date.compareTo(s2.date);
				}
			});

			for (int i = 0; i < inoculations.size(); i++)
			{
				text += inoculations.get(i);
			}
			text += "</InoculationGroup>\n";
			return text;
		}
	}

	/**
	 * One inoculation; addInoculation files it under the group whose name equals its own name.
	 */
	public class UserInoculation
	{
		public String	name;
		public Date		date			= null;
		/**
		 * Text fields start empty rather than null because toString encodes them without a null
		 * check.
		 */
		public String	impfstoff		= "";
		public String	chargennummer	= "";
		public String	arzt			= "";
		public String	anmerkung		= "";

		public UserInoculation()
		{

		}

		@Override
		public String toString()
		{
			String text = "<Inoculation name=\"" + name + "\">\n";
			// Date is the only optional tag; parseFile leaves date null when the tag is missing.
			if (date != null)
				text += "<Date>" + dateFormat.format(date) + "</Date>\n";
			text += "<Impfstoff>" + TextUtils.htmlEncode(impfstoff) + "</Impfstoff>\n";
			text += "<Chargennummer>" + TextUtils.htmlEncode(chargennummer) + "</Chargennummer>\n";
			text += "<Arzt>" + TextUtils.htmlEncode(arzt) + "</Arzt>\n";
			text += "<Anmerkung>" + TextUtils.htmlEncode(anmerkung) + "</Anmerkung>\n";
			text += "</Inoculation>\n";
			return text;
		}
	}

	/**
	 * Writes only the selected users to a new file in the external storage root, with the MD5 hex
	 * of the password as the root element's sec attribute.
	 */
	public void saveExport(String Password)
	{
		String MD5Pass = md5(Password);
		String text = "<UserManager sec=\"" + MD5Pass + "\">\n";
		for (int i = 0; i < selectedUsers.size(); i++)
		{
			text += selectedUsers.get(i);
		}
		text += "</UserManager>";
		try
		{

			// kk is the hour of day from 1 to 24, and hyphens stand in place of colons in the file
			// name.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy kk-mm");
			String dateString = sdf.format(new Date());

			String fileName = "TK_Export " + dateString;
			File exportFile = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
			// Appends a counter until the name is free: if the base name and the (2) name both
			// exist, the file ends in (3).
			for (int i = 2; exportFile.exists(); i++)
			{
				exportFile = new File(Environment.getExternalStorageDirectory() + "/" +fileName + " ("+i+")");
			}


			// Exceptions from here on are caught without being reported.
			exportFile.createNewFile();
			final FileWriter out = new FileWriter(exportFile);
			out.write(text);
			out.close();

		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Compares the MD5 hex of the given password with the first attribute of the first UserManager
	 * start tag, taken by position rather than by name. A missing tag or any read error gives
	 * false.
	 */
	public Boolean checkPasswordForFile(String filePath, String Password)
	{
		String MD5Pass = md5(Password);
		XmlPullParserFactory xmlFactoryObject;
		try
		{
			xmlFactoryObject = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = xmlFactoryObject.newPullParser();
			xmlPullParser.setInput(new FileReader(new File(filePath)));
			xmlPullParser.next();
			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG && xmlPullParser.getName().equalsIgnoreCase("UserManager"))
				{
					String savedPass = xmlPullParser.getAttributeValue(0);
					if (MD5Pass.compareTo(savedPass) == 0)
					{
						return true;
					}
					else
						return false;
				}

				eventType = xmlPullParser.next();
			}
		}

		catch (Exception e)
		{
			return false;
		}
		return false;
	}

	/**
	 * Only checks that a UserManager start tag can be reached; it checks neither the password nor
	 * the users inside.
	 */
	public Boolean canImportFile(String filePath)
	{
		XmlPullParserFactory xmlFactoryObject;
		try
		{
			xmlFactoryObject = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = xmlFactoryObject.newPullParser();
			xmlPullParser.setInput(new FileReader(new File(filePath)));
			xmlPullParser.next();
			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG && xmlPullParser.getName().equalsIgnoreCase("UserManager"))
				{
					return true;
				}

				eventType = xmlPullParser.next();
			}
		}

		catch (Exception e)
		{
			return false;
		}
		return false;
	}

	/**
	 * Returns the 32-character lowercase hex MD5 of the string's bytes in the default charset, or
	 * the empty string if MD5 is unavailable.
	 */
	private final static String md5(final String s)
	{
		final String MD5 = "MD5";
		try
		{
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)
			{
				// Masking turns the signed byte into 0 to 255, and padding keeps two digits: byte
				// -1 gives ff, and byte 10 gives a, padded to 0a.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return "";
	}
}
