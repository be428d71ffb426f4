/*
 * Stand-in for the third-party Android file browser (ua.com.vassiliev.androidfilebrowser) that the
 * profile import starts; no registry serves it. It does only what the import uses: it lists the
 * folders and files of external storage, enters a folder, goes up again, and returns a picked
 * file's absolute path in the browser's "filePathRet" extra.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.Arrays;

public class FileBrowserActivity extends Activity {

	public static final String RETURN_PATH = "ua.com.vassiliev.androidfilebrowser.filePathRet";

	private File root;
	private File current;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = Environment.getExternalStorageDirectory();
		showFolder(root);
	}

	void showFolder(File folder) {
		current = folder;
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);

		if (!current.equals(root)) {
			list.addView(entry("..", current.getParentFile()));
		}
		File[] files = current.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				list.addView(entry(file.isDirectory() ? file.getName() + "/" : file.getName(), file));
			}
		}

		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);
	}

	private Button entry(String caption, final File file) {
		Button button = new Button(this);
		button.setText(caption);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (file.isDirectory()) {
					showFolder(file);
				} else {
					setResult(RESULT_OK, new Intent().putExtra(RETURN_PATH, file.getAbsolutePath()));
					finish();
				}
			}
		});
		return button;
	}
}
