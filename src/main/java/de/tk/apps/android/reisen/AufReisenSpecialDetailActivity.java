/*
 * Builds one of several scrollable information pages in the travel section, choosing the page from
 * a string passed in the launching intent. onCreate compares that string against string resources
 * and calls the matching fill method. Every fill method appends views to one vertical container
 * through the shared add helpers. Buttons made by addButton send their own label into
 * showNextActivity, which opens the next page, often another instance of this class with a new
 * string that onCreate matches again. The country-information page is rebuilt on each resume and
 * configuration change, so its favourites grid follows the current favourites and screen width.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Runs embedded in a parent activity: its dialogs are built on getParent(), and moves to other
 * pages go through AufReisen.group.showActivity. The external link in addLink is the one place it
 * calls startActivity itself.
 */
public class AufReisenSpecialDetailActivity extends Activity
{
    /**
     * Horizontal margin for one row of flags. Each of the five cells gives up a fifth of it, 10 *
     * 0.2 = 2 pixels, so a full row of five shrinks by the whole 10.
     */
    private static final int MARGIN_FLAGS = 10;
    /**
     * The one container every add helper appends to. It is looked up in onCreate, so no helper may
     * run before setContentView and that lookup.
     */
    LinearLayout scrollBody;
    /**
     * The page key from the intent, kept so onResume and onConfigurationChanged can tell whether
     * this instance shows the country-information page. It stays null when the intent carried no
     * extras.
     */
    String title;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must contain a LinearLayout with id scrollBody, because the lookup below
        // casts to that type.
        setContentView(R.layout.detail_list);
        
        scrollBody = (LinearLayout) findViewById(R.id.scrollBody);
        
        Bundle extras = getIntent().getExtras();
        // Without extras no fill method runs, and title is never assigned.
        if(extras != null)
        {
            // The extra is read again for each comparison below. Only the first branch whose
            // resource string equals it runs, and a key that matches none leaves the container
            // empty.
            title = extras.getString("extraString");
        	// The keys are the strings that showNextActivity passes to showActivity. For example,
        	// the inland button passes the inland title string, and that same string selects
        	// fillForInland here. The certificate page is keyed by the button label itself rather
        	// than a separate title string, because showNextActivity passes that label for it.
        	if(extras.getString("extraString").equals(getString(R.string.auf_reisen_laenderinformationen)))
        		fillForCountryInformations();
        	else if(extras.getString("extraString").equals(getString(R.string.auf_reisen_countryinformations_inland_title)))
        		fillForInland();
        	else if(extras.getString("extraString").equals(getString(R.string.auf_reisen_countryinformations_ausland_title)))
        		fillForAusland();
        	else if(extras.getString("extraString").equals(getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_title)))
        		fillForVersicherungsKarte();
        	else if(extras.getString("extraString").equals(getString(R.string.auf_reisen_countryinformations_inland_krankenschein)))
                fillForAuslandsSchein();
        	else if(extras.getString("extraString").equals(getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_wasistehic)))
        		fillForEHIC();
        	else if(extras.getString("extraString").equals(getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_gebiete)))
        		fillForGebiete();
        	else if(extras.getString("extraString").equals(getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_vorort)))
        		fillForBehandlung();        		
        	else if(extras.getString("extraString").equals(getString(R.string.auf_reisen_zusatzversicherung)))
        		fillForVersicherung();
        	else if(extras.getString("extraString").equals(getString(R.string.impfen_das_sollten_sie_wissen)))
                fillForYouShouldKnow();
        }

	}
	
	@Override
	public void onResume()
	{
	    // The superclass call comes first, as the platform requires for lifecycle callbacks.
	    super.onResume();
	    
		// The title and action button belong to the shared MainMenuActivity instance, not to this
		// activity. They are reapplied each time this page comes to the front, so they match this
		// page rather than the one shown before it.
		MainMenuActivity.instance.setTitle(title);
		MainMenuActivity.instance.setActionButton(0, null);
	    // Only the country-information page is rebuilt here. Its favourites grid is read from
	    // CountryManager and may have changed while another page was in front. On first display
	    // this also throws away the views that onCreate just built and builds them again.
	    if(title.equals(getString(R.string.auf_reisen_laenderinformationen)))
	    {
	        // Clearing must come before refilling. The fill methods only append, so without it
	        // every button and the flag grid would appear twice.
	        scrollBody.removeAllViews();
	        fillForCountryInformations();
	    }
	}
	
	/**
	 * Called only when the system hands configuration changes to this activity instead of
	 * recreating it. Flag cell size is computed from the current display width, so the country
	 * page is rebuilt to resize its grid, while other pages keep their views.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(title.equals(getString(R.string.auf_reisen_laenderinformationen)))
		{
		    scrollBody.removeAllViews();
		    fillForCountryInformations();
		}
	}
	
    /**
     * Bold dark text with 10 pixels of space above. The static pages also use it for long lead
     * paragraphs, not only for short titles.
     */
    public void addHeadline(String text)
    {
    	TextView tv = new TextView(this);
        tv.setPadding(0, 10, 0, 0);
    	tv.setText(text);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextColor(getResources().getColor(R.color.text_dark));
    	scrollBody.addView(tv);        
    }
    
    /**
     * Plain dark text. The fill methods pass an empty string to get a blank spacer line between
     * paragraphs.
     */
    public void addBody(String text)
    {
    	TextView tv = new TextView(this);
    	tv.setText(text);
        tv.setTextColor(getResources().getColor(R.color.text_dark));
    	scrollBody.addView(tv);        
    }
    
    /**
     * Adds a full-width navigation row at the shared table-cell height. nr only chooses the style:
     * even numbers get the plain list element and odd numbers the blue one, so callers number
     * their buttons 0, 1, 2, and so on to alternate colours.
     */
    public void addButton(final String text, int nr)
    {
	    LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Const.TABLE_CELL_HEIGHT);
        Button addButton;
	    if(nr%2==0)
	    	addButton = (Button) getLayoutInflater().inflate(R.layout.list_element, null);
	    else
	    	addButton = (Button) getLayoutInflater().inflate(R.layout.list_element_blue, null);
        // The button is inflated without a parent, so the layout's own root sizing is not applied;
        // these explicit params set full width and the cell height instead.
        addButton.setLayoutParams(buttonLp);
	    addButton.setText(text);
	    // The click hands the label itself to showNextActivity. The text must therefore equal one
	    // of the resource strings tested there, or the button does nothing when tapped.
	    addButton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	showNextActivity(text);
	        }
	    });
	    scrollBody.addView(addButton);        
    }
    
    /**
     * Adds a blue full-width button that opens link outside the app, but only after the user
     * confirms in a dialog.
     */
    public void addLink(String text, final String link)
    {
        Button butt = new Button(this);
        butt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Const.TABLE_CELL_HEIGHT));
        butt.setText(text);
        butt.setBackgroundResource(R.drawable.listelement_blue);
        butt.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
            // The dialog uses the parent activity's context, since this page runs embedded in that
            // parent.
            AlertDialog.Builder adb = new AlertDialog.Builder(getParent());
            adb.setTitle(getString(R.string.popup_title_leave));
            adb.setMessage(getString(R.string.popup_message_leave_web));
            // A null listener on the cancel button just dismisses the dialog without opening
            // anything.
            adb.setNegativeButton(getString(R.string.button_cancel), null);
            adb.setPositiveButton(getString(R.string.button_ok), new AlertDialog.OnClickListener() {
        	     public void onClick(DialogInterface dialog, int which) {    
    	        	  // The system picks whatever app handles the URI, normally a browser.
    	        	  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    	        	  startActivity(browserIntent);
        	     	}
	           });
	          // A fresh dialog is built and shown on every tap.
	          adb.create().show();
	        }
	    });
        scrollBody.addView(butt);
    }
    
    /**
     * Adds a highlighted intro block: bold black text on the info background, padded on all sides
     * by Const.PADDING_TEXT. Every page that uses it adds it as its first view.
     */
    public void addInfoText(String text)
    {
    	TextView infoText = new TextView(this);
    	infoText.setText(text);
    	infoText.setTextColor(getResources().getColor(R.color.text_black));
    	infoText.setBackgroundColor(getResources().getColor(R.color.text_infotext_background));
    	infoText.setTypeface(null, Typeface.BOLD);
    	infoText.setPadding(Const.PADDING_TEXT, Const.PADDING_TEXT, Const.PADDING_TEXT, Const.PADDING_TEXT);
    	scrollBody.addView(infoText);
    }
    
    /**
     * Adds a grid of favourite-country flags, five per row, under a caption. When the favourites
     * list is empty it adds nothing at all, not even the caption.
     */
    public void addFavourites()
    {    	    	
    	LinearLayout container = null;    	
    	LinearLayout.LayoutParams subParams;
    	LinearLayout subLayout = null;
    	
    	// The screen width is read at call time, so a rebuild after a configuration change picks
    	// up the new width.
    	DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int mWidth = metrics.widthPixels;

    	// Each cell gets a fifth of the width beside the tab bar, less 2 pixels. For example, a
    	// display 800 wide with a tab width of 100 gives 700 / 5 = 140, then 140 - 2.0 = 138 after
    	// the cast.
    	int feldbreite = (int) ((mWidth-MainMenuActivity.instance.getTabWidth())/5 - MARGIN_FLAGS*0.2);
    	
    	// Cells keep a 3:2 shape: 138 / 1.5 gives 92 pixels high. This one params object is shared
    	// by every flag button in the grid.
    	subParams = new LinearLayout.LayoutParams(feldbreite, (int) (feldbreite / 1.5));
    	    	    	
    	// The favourites list is indexed directly on each pass, so its size and order at call time
    	// decide the grid.
    	for(int i=0;i<CountryManager.instance.favourites.size();i++)
    	{
    		// five flags per row
    		if(i%5==0)
            {
    			// A new row starts at indices 0, 5, 10, and so on. With seven favourites, for
    			// example, there are two rows holding 5 and 2 flags.
    			subLayout = new LinearLayout(this);
    			// Indents each row by 10 pixels, matching the caption's left padding.
    			subLayout.setPadding(10, 0, 0, 0);
    			// The outer container and its caption are created only with the first row, which
    			// is why an empty list produces neither.
    			if(container==null)
    			{
    				container = new LinearLayout(this);
                    container.setOrientation(LinearLayout.VERTICAL);
    	    		container.setPadding(0, 0, 0, 10);
    	    		TextView tv = new TextView(this);
    	    		tv.setPadding(10, 0, 0, 0);
    		        tv.setText(getString(R.string.auf_reisen_favoriten_meinefavoriten));
    		        tv.setTextColor(getResources().getColor(R.color.text_dark));
    	    		container.addView(tv);
    			}
    			// Each new row is appended under the caption and any earlier rows.
    			container.addView(subLayout);
            }
    		// Held in a final local so the click listener below can capture this particular
    		// country.
    		final CountryManager.Country country = CountryManager.instance.favourites.get(i);
    		ImageButton image = new ImageButton(this);
    		image.setLayoutParams(subParams);
    		image.setPadding(0, 0, 10, 0);
    		// The white background and centred scaling keep each flag inside its 3:2 cell.
    		image.setBackgroundColor(Color.WHITE);
    		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    		// The flag is found by the drawable name stored in country.image. That name must match
    		// a drawable resource in this package.
    		image.setImageResource(getResources().getIdentifier(country.image, "drawable", getPackageName()));
            image.setOnClickListener(new View.OnClickListener() {
    	        public void onClick(View v) {
    	        	// Tapping a flag asks for confirmation before opening that country's detail
    	        	// page.
    	        	AlertDialog.Builder adb = new AlertDialog.Builder(getParent());
	   				adb.setMessage(getString(R.string.popup_message_leave_germ_amt));

	   				// Here the cancel label sits on the positive slot and the OK label on the
	   				// negative slot. The navigation action is therefore attached to the negative
	   				// slot, which is the reverse of addLink.
	   				adb.setPositiveButton(getString(R.string.button_cancel), null);

	   				adb.setNegativeButton(getString(R.string.button_ok), new AlertDialog.OnClickListener() {
	   					public void onClick(DialogInterface dialog, int which) {
	   						// Opens the country detail page through the shared group, passing the
	   						// country name for both string arguments.
	   						AufReisen.group.showActivity(AufReisenReisezielDetailActivity.class, country.name, country.name);
	   					}
	   				});
	   				adb.create().show();
    	        }
            });
    		// subLayout is set before this point on every pass, because index 0 always enters the
    		// row branch first.
    		subLayout.addView(image);
    	}
    	// The grid is added only when at least one favourite created the container.
    	if(container!=null)
    		scrollBody.addView(container); 
    }
    
    
    /**
     * Builds the country-information landing page: intro text, then the search and favourites
     * buttons, the flag grid, and the domestic and abroad buttons. Numbers 0 to 3 alternate the
     * two row styles.
     */
    public void fillForCountryInformations()
    {
    	addInfoText(getString(R.string.auf_reisen_countryinformations_infotext));
    	
    	addButton(getString(R.string.auf_reisen_countryinformations_reiseziel), 0);
    	addButton(getString(R.string.auf_reisen_countryinformations_favoriten), 1);
    	// The grid sits directly under the favourites button. onResume and onConfigurationChanged
    	// rerun this whole method after clearing the container.
    	addFavourites();
    	addButton(getString(R.string.auf_reisen_countryinformations_inland), 2);
    	addButton(getString(R.string.auf_reisen_countryinformations_ausland), 3);
    }
    
    /**
     * Builds the domestic page: intro text and two buttons for the insurance card and the paper
     * certificate, each of which showNextActivity routes to another page of this class.
     */
    public void fillForInland()
    {
    	addInfoText(getString(R.string.auf_reisen_countryinformations_inland_infotext));
    	
    	addButton(getString(R.string.auf_reisen_countryinformations_inland_krankenkarte), 0);
    	addButton(getString(R.string.auf_reisen_countryinformations_inland_krankenschein), 1);
    }
    
    public void fillForAusland()
    {
    	// The text pages pad the container by 10 pixels left, right and bottom. The button pages
    	// leave its padding unchanged.
    	scrollBody.setPadding(10, 0, 10, 10);
    	addHeadline("Reisen Sie in Länder außerhalb Europas, brauchen Sie fast überall eine private Auslandsreise-Krankenversicherung. Denn eine Kostenübernahme durch die TK ist dort nicht möglich.");
    	// An empty body adds a blank line under the lead paragraph. The same pattern recurs
    	// throughout the static pages.
    	addBody("");
    	addBody("Ausnahmen: In einigen nichteuropäischen Gebieten schützt Sie die Europäische Krankenversicherungskarte (EHIC). Für Tunesien und die Türkei gibt es einen Auslandskrankenschein.");
    	addBody("");
    	addBody("Eine gute private Auslandsreise-Krankenversicherung ist allerdings auf Reisen immer zu empfehlen, selbst innerhalb Europas. Denn sie übernimmt auch Leistungen, die die gesetzlichen Krankenversicherung nicht bezahlen darf - zum Beispiel einen medizinisch notwendigen Rücktransport nach Deutschland.");
    	addBody("");
    	addBody("Exklusiv für TK-Versicherte: Die Auslandsreise-Krankenversicherungen von ENVIVAS, dem Kooperationspartner der TK, bieten Sicherheit auf Reisen für Einzelpersonen, Familien und auf längeren Auslandsreisen.");
    	addBody("");
    	addBody("Auch beim Impfschutz auf Reisen können Sie auf die TK zählen. Denn vielen Infektionskrankheiten auf Fernreisen können Sie mit Impfungen oder der richtigen Prophylaxe vorbeugen. Informieren Sie sich darüber auf unseren Seiten zur den Reiseimpfungen.");
    	
    	// Each headline opens a section, followed by its paragraphs in display order.
    	addHeadline("Nicht in Europa - trotzdem gilt hier die EHIC");
    	addBody("In Gibraltar und einigen Gebieten außerhalb Europas können Sie die Europäische Krankenversicherungskarte (EHIC) einsetzen. Denn die folgenden Gebiete gehören zu Ländern der Europäischen Union:\n\n- die Azoren\n- Ceuta\n- FranzösischGuayana\n- Gibraltar\n- Guadeloupe\n- Grönland\n- Madeira\n- Martinique\n- Melilla\n- Miquelon\n- Réunion\n- Saint-Pierre");
    
    	addHeadline("Auslandskrankenschein für Tunesien und die Türkei");
    	addBody("Für Urlaubsreisen nach Tunesien und die Türkei können Sie von der TK einen Auslandskrankenschein erhalten. Werden Sie vor Ort krank, gehen Sie damit zur örtlichen Krankenkasse. Dort bekommen Sie einen Krankenschein, den Sie dann beim Vertragsarzt oder -Krankenhaus in Tunesien bzw. der Türkei nutzen können.");
    	addBody("Allerdings erhalten Sie mit dem jeweiligen Auslandskrankenschein nur eine Notfallversorgung für notwendige medizinische Leistungen, die nicht bis zu Ihrer Rückkehr nach Deutschland warten können. Eine private Auslandsreise-Krankenversicherung ist deshalb auch hier sehr sinnvoll.");
    	addBody("Den Auslandskrankenschein für Tunesien bzw. die Türkei erhalten Sie beim TK-ServiceTeam.");
    }
    
    /**
     * Builds a static page about supplementary insurance that ends with a link button; tapping it
     * shows a confirmation dialog before anything opens.
     */
    public void fillForVersicherung()
    {    	
    	scrollBody.setPadding(10, 0, 10, 10);
    	
    	addHeadline("ENVIVAS – der Kooperationspartner der Techniker Krankenkasse");
    	
    	addHeadline("Attraktive Zusatzversicherungen – nur für TK-Mitglieder");
        addBody("Im Rahmen der Kooperation mit der TK bietet die ENVIVAS Zusatzversicherungen exklusiv für Sie als TK-Mitglied an. Ergänzen Sie Ihren gesetzlichen Versicherungsschutz bei zahnärztlicher, ambulanter und / oder stationärer Behandlung sowie bei Auslandsreisen. Die Tarife können einzeln oder teilweise auch miteinander kombiniert abgeschlossen werden.");

    	addHeadline("Günstige Beiträge");
    	addBody("Mit den exklusiven Zusatzversicherungen bietet Ihnen die ENVIVAS eine besonders preiswerte private Ergänzung Ihres gesetzlichen Krankenversicherungsschutzes.\nSie sind kein Mitglied der TK? Alle ENVIVAS-Versicherungen können auch von Mitgliedern anderer Krankenkassen abgeschlossen werden, die ihre Krankenkasse wechseln wollen und eine Mitgliedschaft bei der TK beantragen.");
    	
    	addHeadline("Ein Mitglied der Generali Gruppe");
    	addBody("Die ENVIVAS ist ein 100-prozentiges Tochter-Unternehmen der Generali Deutschland Gruppe. Damit gehört Sie zu einem der führenden Versicherungskonzerne in Deutschland. Als Mitglied der Generali Deutschland Gruppe ist die ENVIVAS Krankenversicherung AG eine der finanzkräftigsten Versicherungen mit zahlreichen Top-Ratings.");
    	addBody("");
    	// The link is added after a blank spacer, so it sits apart from the last paragraph.
    	addLink("Zur Homepage der ENVIVAS", "http://www.envivas.de/internet/envivas/envivas_internet.nsf/docs/home");
    }
    
    /**
     * Builds the card menu page: intro text plus three buttons. Their labels are the same strings
     * that onCreate uses as keys for the card, area and on-site treatment pages.
     */
    public void fillForVersicherungsKarte()
    { 
    	addInfoText("Neben Kohletabletten, Sonnenmilch und Personalausweis gibt es auf " +
    			"Reisen in Europa immer einen weiteren wichtigen Begleiter: Die" +
    			" Europäische Krankenversicherungskarte, kurz: die EHIC (European" +
    			" Health Insurance Card).");
    	// Numbers 0, 1 and 2 give plain, blue and plain rows.
    	addButton(getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_wasistehic), 0);
    	addButton(getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_gebiete), 1);
    	addButton(getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_vorort), 2);
    }
    
    /**
     * Builds a static page about the card itself, how to order it, temporary replacements, where
     * it applies and the data stored on it.
     */
    public void fillForEHIC()
    {
    	scrollBody.setPadding(10, 0, 10, 10);
    	addHeadline("Die Europäische Krankenversicherungskarte (EHIC) ersetzt seit Juni 2004 in den meisten europäischen Ländern den Auslandskrankenschein. Die EHIC ist auf der Rückseite Ihrer TK-Versichertenkarte am blauen Design mit den Europa-Sternen leicht zu erkennen. Daher gilt bei einer Urlaubsreise: Karte nicht vergessen.");
    	addBody("");
    	addBody("Sollte Ihre Versichertenkarte vor Ihrem Urlaub ablaufen, dann bekommen Sie automatisch eine neue Karte. Das Ablaufdatum Ihrer Karte erkennen Sie auf der Karten-Vorderseite rechts unten. Dabei kennzeichnen die ersten zwei Ziffern den Monat und die letzten beiden Ziffern das Jahr. \"0512\" bedeutet zum Beispiel, dass Ihre Karte am letzten Tag des Monats Mai 2012 ausläuft.");
    	
    	addHeadline("Karte bestellen");
    	addBody("Enthält Ihre derzeitige TK-Versichertenkarte noch keine Europäische Krankenversicherungskarte, können Sie sich diese anfordern. Sind Sie bereits für \"Meine TK\" registriert, bestellen Sie die Karte online.");
    	
    	
    	addHeadline("In letzter Minute bestellen");
    	addBody("Bestellen Sie Ihre Europäische Krankenversicherungskarte bei der TK, haben Sie diese innerhalb von zwei Wochen in Ihrem Briefkasten. Sollten Sie bis dahin bereits in Ihrem Flugzeug sitzen oder im Auto Richtung Urlaubsziel unterwegs sein, können Sie sich stattdessen kurzfristig bei der TK eine provisorische Karte oder eine Bescheinigung als provisorischen Ersatz für die Europäische Krankenversicherungskarte ausstellen lassen.");
    	addHeadline("Wo bekomme ich eine provisorische Karte?");
    	addBody("Die provisorische Karte bekommen Sie telefonisch unter der TK-Servicenummer 0800 - 000 00 00 (gebührenfrei innerhalb Deutschlands). Sie erreichen die TK 24 Stunden täglich an 365 Tagen im Jahr. Wenn Sie die Karte telefonisch bestellen, erhalten Sie diese innerhalb weniger Tage. Fällt Ihnen erst kurz vor Ihrer Abreise ein, dass die Europäische Krankenversichertenkarte noch fehlt, können Sie eine provisorische Karte in Ihrer nächsten TK-Geschäftsstelle direkt ausstellen lassen.");
    	
    	addHeadline("Einsatzgebiet");
    	addBody("In einigen Ländern können Sie die Europäische Krankenversicherungskarte nicht einsetzen. Informieren Sie sich über die Einsatzgebiete.");
    
    	addHeadline("Datenschutz");
    	addBody("Die Europäische Krankenversicherungskarte enthält die folgenden Daten: Name, Vorname, Geburtsdatum, persönliche Kennnummer, Kennnummer der TK, Kennnummer der Karte und das Gültigkeitsdatum.");
    }
    
    /**
     * Builds a static page listing where the card is valid and where it is not. The lists are
     * written into single text blocks, using newlines and dashes for the items.
     */
    public void fillForGebiete()
    {    	
    	scrollBody.setPadding(10, 0, 10, 10);
    	
    	addHeadline("Die Europäische Krankenversicherungskarte (EHIC) können Sie in den meisten europäischen Ländern einsetzen, wenn Sie zum Vertragsarzt oder Vertragskrankenhaus gehen. Es gibt aber auch einige europäische Länder, in denen die EHIC nicht gilt.");
    	addBody("");
    	addBody("In diesen Ländern können Sie die Europäische Krankenversicherungskarte (EHIC) nutzen:\n\n- Belgien\n- Bulgarien\n- Dänemark\n- Estland\n- Finnland\n- Frankreich\n- Griechenland\n- Großbritannien\n- Irland\n- Island\n- Italien\n- Kroatien\n- Lettland\n- Liechtenstein\n- Litauen\n- Luxemburg\n- Malta\n- Mazedonien\n- Niederlande\n- Norwegen\n- Österreich\n- Polen\n- Portugal\n- Rumänien\n- Schweden\n- Schweiz\n- Serbien\n- Spanien\n- Slowakei\n- Slowenien\n- Tschechien\n- Ungarn\n- Zypern (griechischer Teil)");
    	addBody("\nAuch in den folgenden Gebieten, die zu diesen Ländern gehören, können Sie die Europäische Krankenversicherungskarte einsetzen:\n\n- Azoren,\n- Ceuta,\n- Französisch-Guayana,\n- Guadeloupe,\n- Gibraltar,\n- Grönland,\n- Madeira,\n- Martinique,\n- Melilla,\n- Miquelon,\n- Réunion und\n- Saint-Pierre.");
    	
    	addHeadline("Hier gilt die EHIC nicht");    	
    	addBody("In allen anderen Ländern können Sie die Europäische Krankenversicherungskarte nicht nutzen. Das gilt selbst für einige europäische Gebiete:\n\n- Andorra\n- britische Kanalinseln, zum Beispiel Jersey oder Guernsey\n- Färöer-Inseln\n- Isle of Man\n- Monaco\n- San Marino\n- Svalbard (Spitzbergen, Bäreninsel)\n- Vatikanstaat");      
    } 
    
    /**
     * Builds a static page on treatment abroad with the card: what is covered, visiting a doctor,
     * pharmacy or hospital, paying directly, and trips by ship.
     */
    public void fillForBehandlung()
    {
    	scrollBody.setPadding(10, 0, 10, 10);
    	
    	addHeadline("Mit der Europäischen Krankenversicherungskarte im Ausland zum Arzt, zur Apotheke oder ins Krankenhaus: Hier erfahren Sie alles, was Sie darüber wissen sollten.");
    	addBody("");
    	
    	addHeadline("Leistungen");
    	addBody("Beim Arzt oder Zahnarzt, im Krankenhaus oder in der Apotheke erhalten Sie mit der Europäischen Krankenversicherungskarte (EHIC) alle medizinisch notwendigen Leistungen, die nicht bis zur Rückkehr nach Deutschland warten können. In Mazedonien und Kroatien gilt die Europäischen Krankenversicherungskarte nur für Notfallleistungen.\n\nDer Leistungsumfang und die Leistungsdauer richtet sich nach den Rechtsvorschriften des Urlaubslandes - als wären Sie in dem jeweiligen Land versichert.\n\nMit dem EuropaService und weiteren Vertragskliniken im Ausland bietet Ihnen die TK darüber hinaus in vielen europäischen Reiseländern eine Behandlung im gleichen Umfang wie in Deutschland an. Das ist oft mehr, als Sie nach dem ausländischen Recht erhalten könnten.");
    	addHeadline("Beim Arzt, in der Apotheke oder im Krankenhaus");
    	addBody("Grundsätzlich können Sie wählen, zu welchem Arzt Sie gehen möchten. Die Anschrift eines Vertragsarztes oder -zahnarztes können Sie oft an der Rezeption Ihres Hotels, bei Ihrer Reiseleitung oder der örtlichen Gemeindeverwaltung erfahren. Es ist ratsam, dass Sie zuerst einen Allgemeinmediziner aufsuchen. Der Arzt überweist Sie im Bedarfsfall an einen Spezialisten.\n\nIn der Praxis legen Sie Ihre Europäische Krankenversicherungskarte beziehungsweise Ihren Krankenschein der ausländischen Krankenkasse vor. Der Arzt rechnet Ihre Behandlung dann mit der ausländischen Krankenkasse ab und diese mit der TK. Je nach den Regelungen Ihres Urlaubslandes können allerdings auch Zuzahlungen und Eigenanteile für Sie anfallen. Diese Kosten darf die TK nicht übernehmen.");
    	addHeadline("Tipp");
    	addBody("Damit Sie sich ausweisen können, sollten Sie Ihren Reisepass oder Ihren Personalausweis immer dabei haben, wenn Sie zum Arzt, zur Apotheke oder ins Krankenhaus gehen.");
    	
    	addHeadline("Zahnarzt: Kostenübernahme oft eingeschränkt");
    	addBody("Beim Zahnarzt kann die Übernahme der Kosten durch die ausländische Krankenkasse stark eingeschränkt oder ausgeschlossen sein. Deshalb empfiehlt die TK, in jedem Fall eine private Zusatzversicherung für das Ausland abzuschließen. In Kooperation mit ENVIVAS bietet die TK dafür den günstigen Tarif \"TravelPlus\" an.");
    	addHeadline("Apotheke");
    	addBody("Sollten Sie während Ihres Urlaubs Medikamente benötigen, stellt Ihnen der Arzt ein Rezept aus. Legen Sie es zusammen mit Ihrer Europäischen Krankenversicherungskarte oder Ihrem Krankenschein der ausländischen Krankenkasse in der Apotheke vor. In einigen Ländern bekommen Sie die Kosten der Medikamente nur erstattet, wenn diese auf der dort gültigen Arzneimittelliste stehen.");
    	addHeadline("Krankenhaus");
    	addBody("Der Arzt weist Sie ins Vertragskrankenhaus ein. Handelt es sich um einen Notfall, können Sie sich direkt an die nächstgelegene Vertragsklinik wenden. Die Anschrift der Klinik erfahren Sie beispielsweise an der Rezeption Ihres Hotel oder bei Ihrer Reiseleitung.\n\nÜbrigens: In vielen Urlaubsländern gibt es Kliniken, mit denen die TK besondere Verträge hat, zum Beispiel im EuropaService. Sie sind rund um die Uhr für Sie da - nicht nur im Notfall. Die Anschriften finden Sie hier auf www.krankenkasse.example.");
    	addHeadline("Wenn Sie die Behandlung direkt bezahlen");
    	addBody("In einigen Ländern, zum Beispiel in Belgien, Luxemburg, Island, Finnland, Frankreich, ist es vorgesehen, dass Sie die Kosten für Ihre Behandlung direkt bezahlen. Lassen Sie sich in diesem Fall eine detaillierte Rechnung ausstellen, aus der hervorgeht, welche Behandlungen und Maßnahmen der Arzt vorgenommen hat. Möchten Sie Ihr Geld noch im Reiseland erstattet bekommen, können Sie die Rechnung zusammen mit der Europäischen Krankenversicherungskarte oder Ihren Auslandskrankenschein bei der ausländischen Krankenkasse vorlegen. Sonst ermittelt die TK für Sie den Erstattungsbetrag nach Ihrem Urlaub. Erstattet bekommen Sie dann die ausländischen beziehungsweise deutschen Vertragssätze. Sie können dazu das Formular \"Kostenerstattung - Behandlung im Ausland\" nutzen.");
    	addHeadline("Vorsicht!");
    	addBody("Bezahlen Sie den Arzt privat, obwohl Sie die Europäische Krankenversicherungskarte nutzen könnten oder der Arzt diese im Einzelfall nicht akzeptiert, ist er - genau wie in Deutschland - nicht mehr verpflichtet, nach den Vertragssätzen abzurechnen. Das heißt, der Arzt behandelt Sie privat und kann Ihnen deutlich höhere Beträge in Rechnung stellen, die die TK nicht übernehmen darf.\n\nEine detaillierte und quittierte Rechnung ist in jedem Fall nötig - auch dann, wenn der Arzt die Europäische Krankenversicherungskarte oder den Anspruchsausweis nicht akzeptiert. Achten Sie darauf, dass der Arzt auf der Rechnung die Kosten für die einzelnen Leistungen und den Grund der Behandlung genau aufführt.");
    	addHeadline("Schiffsreisen");
    	addBody("Bei Schiffsreisen gelten Besonderheiten. Unsere Mitarbeiterinnen und Mitarbeiter im TK-ServiceTeam informieren Sie gern, bevor Sie an Bord gehen.");
    }
    
    /**
     * Builds a static page on the countries that use paper certificates instead of the card, and
     * on how to use such a certificate locally.
     */
    public void fillForAuslandsSchein()
    {
    	scrollBody.setPadding(10, 0, 10, 10);
    	
    	addHeadline("Länder mit Auslandskrankenschein\n\nFür Bosnien-Herzegowina, Montenegro, die Türkei und Tunesien gibt es anstelle der Europäischen Krankenversicherungskarte Auslandskrankenscheine, auch \"Anspruchsausweise\" genannt. Damit erhalten Sie aber nur Notfallleistungen.");
    	addBody("");
    	addBody("Sie sollten die Anspruchsausweise in jedem Fall durch eine private Auslandsreise-Krankenversicherung ergänzen. Denn sie decken nur Notfallleistungen ab, die nicht bis zur Rückkehr nach Deutschland warten können.");
        addBody("Wenn Sie bereits vor Ihrer Abreise in Deutschland krank sind und in eines dieser Länder reisen, gibt es weitere Besonderheiten zu beachten. Bitte setzen Sie sich in diesem Fall vor Ihrem Urlaub mit der TK in Verbindung.");
    	
    	addHeadline("Für diese Länder gibt es Auslandskrankenscheine");
    	addBody("Auslandskrankenscheine, die bereits mit Ihrem Namen, einem Gültigkeitsdatum und einem TK-Stempel versehen sind, erhalten Sie beim TK-ServiceTeam für folgende Länder:\n\n- Bosnien-Herzegowina\n- Montenegro\n- Türkei\n- Tunesien\n");
    	
    	addHeadline("Kein Versicherungsschutz im Kosovo");
    	addBody("In der Republik Kosovo können Sie weder einen Auslandskrankenschein noch die Europäische Krankenversicherungskarte EHIC nutzen. Hier schützt Sie nur eine gute private Auslandsreise-Krankenversicherung. Zum Beispiel die Auslandsreise-Krankenversicherungen des TK-Kooperationspartners ENVIVAS, die exklusiv für TK-Versicherte entwickelt wurden.");
    	addHeadline("So setzen Sie den Auslandskrankenschein ein");
    	addBody("Müssen Sie in diesen Länder zum Arzt oder ins Krankenhaus, wenden Sie sich mit Ihrem Auslandskrankenschein an die jeweilige Krankenkasse vor Ort. Von der örtlichen Krankenkasse erhalten Sie dann einen Berechtigungsschein, den Sie beim Arzt oder im Krankenhaus vorlegen können.");
    	addBody("Um die Adresse der örtlichen Krankenkasse zu erfahren, wenden Sie sich am besten an die Rezeption Ihres Hotels, an Ihre Reiseleitung, die örtliche Polizeidienststelle oder an die Gemeindeverwaltung Ihres Urlaubsortes. Diese Stellen wissen in aller Regel auch, welche Ärzte und Krankenhäuser zugelassene Vertragseinrichtungen sind. Das ist wichtig für die Kostenübernahme. Denn wenn Sie sich nicht in einer anerkannten Einrichtung behandeln lassen, dürfen die Krankenkassen die Kosten nicht übernehmen oder erstatten.");
    }
    
    /**
     * Builds a static page on vaccination. It is reached only through its own key in onCreate,
     * since no button in this class sends that string.
     */
    public void fillForYouShouldKnow()
    {
    	scrollBody.setPadding(10, 0, 10, 10);
    	
    	addHeadline("Wissen Sie eigentlich, wann Sie zuletzt gegen Tetanus geimpft wurden? " +
    			"Oder welche Impfungen heute für Sie und Ihren Nachwuchs nötig sind? " +
    			"Impfungen gehören zu den wirkungsvollsten Maßnahmen der Vorsorge vor " +
    			"schweren Infektionskrankheiten.");
    	addBody("");
    	addBody("Sie bieten den besten Schutz, nämlich gar nicht erst zu erkranken " +
    			"oder, wie etwa bei der Grippe, mit einem deutlich leichteren Krankheits" +
    			"verlauf. Dieser persönliche Schutz leistet aber noch mehr. Wenn " +
    			"genügend Menschen geimpft sind, schützt das auch die Allgemeinheit. " +
    			"Die Pocken konnten so ausgerottet und neue Epidemien können dadurch" +
    			" verhindert werden.\n\nDie meisten Menschen würden sich auch bereitwillig " +
    			"impfen lassen, wenn sie es nicht immer schlichtweg vergessen würden" +
    			" oder die Angst vor Nebenwirkungen nicht wäre. Im Jahre 1967 wurde " +
    			"auf Beschluss der Weltgesundheitsorganisation (WHO) die Schutzimpfung" +
    			" gegen Pocken weltweit zur Pflicht. Dank dieser Maßnahme trat 1977" +
    			" der letzte Pockenfall in Somalia auf und die WHO erklärte die Welt " +
    			"Anfang der achtziger Jahre für pockenfrei.\n\nDa es in den alten Bundesländern " +
    			"Deutschlands seit Anfang der 80er Jahre und in den neuen Bundesländern seit " +
    			"der Wiedervereinigung keine Impfpflicht mehr gibt, ist es die Aufgabe des " +
    			"Arztes, für einen ausreichenden Impfschutz seiner Patienten zu sorgen. Dies " +
    			"befreit aber nicht jeden Einzelnen, sich mit dem Thema Impfen zu beschäftigen" +
    			" und selbst die Verantwortung für den eigenen Impfschutz und den der Familie " +
    			"zu übernehmen. Viele Eltern glauben noch immer, dass das \"Durchmachen\"" +
    			" der heutzutage scheinbar \"harmlosen\" Kinderkrankheiten notwendig sei.\n\n" +
    			"Doch weit gefehlt: Jede Infektionskrankheit kann schwerwiegende gesundheitliche " +
    			"Folgen haben. So ist bei einer von 2000 Masernerkrankungen mit einer Hirnhautentzündung" +
    			" zu rechnen, und auf etwa 10.000 Erkrankungen kommt ein Todesfall. Das Risiko, " +
    			"dass der Impfling ernsthaft an einer Nebenwirkung erkrankt, ist dagegen äußerst gering. " +
    			"Die Häufigkeit von Impfschäden ist kleiner als 1:1 Million!\n\nNur gut informiert " +
    			"kann jeder für sich selbst entscheiden, ob und wogegen er sich impfen lassen möchte. " +
    			"Eine wichtige Informationsquelle ist und bleibt hier der Arzt.");
    	// The second section follows straight after the long lead text, without a blank spacer.
    	addHeadline("Impfen schützt");
    	addBody("Dies offenbart ein Blick in die Vergangenheit. Anfang des 19. Jahrhunderts " +
    			"forderte eine Grippe-Pandemie (eine auf große Gebiete, Länder oder ganze Kontinente" +
    			" übergreifende Seuche bzw. Epidemie) weltweit 20 Millionen Todesopfer. Etwa zur " +
    			"gleichen Zeit starben an den Kinderkrankheiten Diphtherie, Keuchhusten und Scharlach" +
    			" 65.000 Kinder. Wie erfolgreich Impfungen sind, belegen die Zahlen der Kinderlähmung." +
    			" Erkrankten 1961 noch 5000 Deutsche daran, nahmen die Zahlen dank einer großen Impfkampagne" +
    			" drastisch ab. Erst in den letzten Jahren tritt die Erkrankung auch in Europa wieder vermehrt" +
    			" auf. Die Weltgesundheitsorganisation (WHO) begründet dies durch den fehlenden Impfschutz. " +
    			"Erklärtes Ziel der WHO ist es, solche Infektionskrankheiten auszurotten.\n\nDer Blick in die " +
    			"Zukunft zeigt, dass Impfungen vorerst nicht an Bedeutung verlieren. In den letzten 20 Jahren sind"+
    			" weltweit mindestens 30 neue Erreger beziehungsweise Infektionskrankheiten entdeckt worden – " +
    			"bekanntestes Beispiel: HIV. Fieberhaft wird seitdem nach wirksamen Medikamenten und Impfstoffen geforscht." +
    			"\n\nWelche Impfungen empfohlen werden, legt die Ständige Impfkommission (STIKO) am Robert-Koch-Institut (RKI)" +
    			" jährlich aufs Neue fest.");
    	
    }
    
    /**
     * Maps a tapped button label to the page to open by comparing it against string resources in
     * order. The first match wins, and a label that matches nothing opens no page. Every branch
     * passes the same string as both text arguments to showActivity.
     */
    public void showNextActivity(String help)
    {
        // The search and favourites buttons both open the search activity, each with its own title
        // string. Every later branch opens this class again with a string that onCreate maps to a
        // fill method; for example, the card button sends the card title string, which selects
        // fillForVersicherungsKarte.
        if(help.equals(getString(R.string.auf_reisen_countryinformations_reiseziel)))
            AufReisen.group.showActivity(AufReisenReisezielSuchenActivity.class, getString(R.string.auf_reisen_reisezielsuchen_title), getString(R.string.auf_reisen_reisezielsuchen_title));
        else if(help.equals(getString(R.string.auf_reisen_countryinformations_favoriten)))
            AufReisen.group.showActivity(AufReisenReisezielSuchenActivity.class, getString(R.string.auf_reisen_favoriten_title), getString(R.string.auf_reisen_favoriten_title));
        else if(help.equals(getString(R.string.auf_reisen_countryinformations_inland)))
            AufReisen.group.showActivity(AufReisenSpecialDetailActivity.class, getString(R.string.auf_reisen_countryinformations_inland_title), getString(R.string.auf_reisen_countryinformations_inland_title));
        else if(help.equals(getString(R.string.auf_reisen_countryinformations_ausland)))
            AufReisen.group.showActivity(AufReisenSpecialDetailActivity.class, getString(R.string.auf_reisen_countryinformations_ausland_title), getString(R.string.auf_reisen_countryinformations_ausland_title));
        else if(help.equals(getString(R.string.auf_reisen_countryinformations_inland_krankenkarte)))
            AufReisen.group.showActivity(AufReisenSpecialDetailActivity.class, getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_title), getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_title));
        else if(help.equals(getString(R.string.auf_reisen_countryinformations_inland_krankenschein)))
            AufReisen.group.showActivity(AufReisenSpecialDetailActivity.class, getString(R.string.auf_reisen_countryinformations_inland_krankenschein), getString(R.string.auf_reisen_countryinformations_inland_krankenschein));
        else if(help.equals(getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_wasistehic)))
            AufReisen.group.showActivity(AufReisenSpecialDetailActivity.class, getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_wasistehic), getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_wasistehic));
        else if(help.equals(getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_gebiete)))
            AufReisen.group.showActivity(AufReisenSpecialDetailActivity.class, getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_gebiete), getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_gebiete));
        else if(help.equals(getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_vorort)))
            AufReisen.group.showActivity(AufReisenSpecialDetailActivity.class, getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_vorort), getString(R.string.auf_reisen_countryinformations_inland_krankenkarte_vorort));
    }
    
}
