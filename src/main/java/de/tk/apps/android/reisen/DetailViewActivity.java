/*
 * Shows one button per inoculation from InoculationManager.instance, which must exist before this
 * screen starts. Even rows use list_element and odd rows list_element_blue, each with the fixed
 * cell height from Const and no click handler.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

public class DetailViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auf_reisen);
		
		LinearLayout scrollBody = (LinearLayout) findViewById(R.id.scrollBody);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Const.TABLE_CELL_HEIGHT);
	
		for (int i=0; i<InoculationManager.instance.inoculations.size(); i++)
		{
			InoculationManager.Inoculation inoculation = InoculationManager.instance.inoculations.get(i);
			Button button;
			if (i%2==0)
				button = (Button) getLayoutInflater().inflate(R.layout.list_element, null);
			else 
				button = (Button) getLayoutInflater().inflate(R.layout.list_element_blue, null);
			button.setLayoutParams(params);
			button.setText(inoculation.name);
			scrollBody.addView(button);
		}
	}
}
