/*
 * Settings screen that lets the user turn sound on or off and pick one of four levels. The sound
 * choice is saved in the private internal file sound.txt through readFile and writeFile, and is
 * also copied into the static mode field. The level choice is kept only in the static
 * battery_count2, so it lasts as long as the process but is never written to storage. onCreate
 * loads the saved sound value into the radio pair, then onCreateBLevel repaints the four level
 * buttons from battery_count2 before their click listeners are attached. onResume and onPause
 * report the activity state to AddManager.
 */
package com.lannoren;

import android.app.Activity;
import android.engine.AddManager;
import android.engine.UpdateDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Setting extends Activity {

	
	RadioButton	enableButton;
    RadioButton	disableButton;
    RadioGroup	modeGroup;
    
	Button	levelView1;
	Button  levelView2;
	Button  levelView3;
	Button  levelView4;
	
	
	RadioButton	levelButton1;
	RadioButton	levelButton2;
	RadioButton	levelButton3;
	RadioButton	levelButton4;
	
	/**
	 * Static and shared by every instance of this screen: the sound listener sets it to 1 for
	 * enable and 0 for disable. It starts at 1 and onCreate does not reload it from sound.txt.
	 */
	static int mode = 1;
	static int battery_count=1;
	/**
	 * Selected level from 1 to 4, kept static so a reopened screen shows the last choice. A value
	 * outside 1 to 4 leaves all four buttons with their layout backgrounds in onCreateBLevel.
	 */
	static int battery_count2=1;
	static String bLevel;
	AddManager addManager; 
	
    RadioGroup rgroup;	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.setting);
        addManager = new AddManager(this);
        // On first run this call creates the missing file with enable, so the check below also
        // reads enable.
        System.out.println("Mode======"+readFile("sound.txt"));
		modeGroup = (RadioGroup)findViewById(R.id.RadioGroup01);
    	enableButton = (RadioButton)findViewById(R.id.enable);
		disableButton = (RadioButton)findViewById(R.id.disable);
		// Only the exact text enable checks the enable button. Any other content, including the
		// desable value written below or an empty file, checks disable.
		if(readFile("sound.txt").equals("enable"))
		{
			enableButton.setChecked(true);
			disableButton.setChecked(false);
		}
		else
		{
			disableButton.setChecked(true);
			enableButton.setChecked(false);
		}
		// The setChecked calls above run before this listener is attached, so they do not rewrite
		// the file. Each later change of selection writes the new state to sound.txt and then
		// updates mode.
		modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) {

				switch(id)
				{
				case R.id.enable:
					System.out.println("Clicked Enable");
					writeFile("sound.txt", "enable");
					System.out.println("Clicked Enable2222");
					mode =1 ;
					break;
				case R.id.disable:
					System.out.println("Clicked Enable disable");
					writeFile("sound.txt", "desable");
					mode =0;
					break;
				}
				
	
			}
		});    
		levelView1 =(Button)findViewById(R.id.setting_10);
	    levelView2 =(Button)findViewById(R.id.setting_20);
	    levelView3 =(Button)findViewById(R.id.setting_30);
	    levelView4 =(Button)findViewById(R.id.setting_40);
		// Must run after the four buttons are looked up, because it paints them from
		// battery_count2.
		onCreateBLevel();	
	
	
		// Each of the four listeners highlights its own button, clears the other three and stores
		// its index, 1 to 4, in battery_count2.
		levelView1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				levelView1.setBackgroundResource(R.drawable.setting_select);
				levelView2.setBackgroundResource(R.drawable.setting_unselect);
				levelView3.setBackgroundResource(R.drawable.setting_unselect);
				levelView4.setBackgroundResource(R.drawable.setting_unselect);
				battery_count2 = 1;
			}
		});
	
		levelView2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				
				levelView1.setBackgroundResource(R.drawable.setting_unselect);
				levelView2.setBackgroundResource(R.drawable.setting_select);				
				levelView3.setBackgroundResource(R.drawable.setting_unselect);
				levelView4.setBackgroundResource(R.drawable.setting_unselect);
				battery_count2 = 2;
			}
		});
	
		levelView3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				levelView1.setBackgroundResource(R.drawable.setting_unselect);
				levelView2.setBackgroundResource(R.drawable.setting_unselect);
				levelView3.setBackgroundResource(R.drawable.setting_select);
				levelView4.setBackgroundResource(R.drawable.setting_unselect);
				battery_count2 = 3;
			}
		});
	
		levelView4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				levelView1.setBackgroundResource(R.drawable.setting_unselect);
				levelView2.setBackgroundResource(R.drawable.setting_unselect);
				levelView3.setBackgroundResource(R.drawable.setting_unselect);
				levelView4.setBackgroundResource(R.drawable.setting_select);
				battery_count2 = 4;
			}
		});
	
}
@Override
protected void onResume(){
	super.onResume();
	// finish does not return early, so init and the state update below still run when UpdateDialog
	// has flagged an exit or an update install.
	if(UpdateDialog.exitApp || UpdateDialog.installUpdate)
		finish();
	addManager.init(2);
	AddManager.activityState = "Resumed";
}
@Override
protected void onPause(){
	super.onPause();
	AddManager.activityState = "Paused";
}
	/**
	 * Mirrors the click listeners. For example, a battery_count2 of 3 gives levelView3 the select
	 * drawable and the other three the unselect drawable.
	 */
	public void onCreateBLevel()
	{
		if(battery_count2==1)
		{   
			levelView1.setBackgroundResource(R.drawable.setting_select);
			levelView2.setBackgroundResource(R.drawable.setting_unselect);
			levelView3.setBackgroundResource(R.drawable.setting_unselect);
			levelView4.setBackgroundResource(R.drawable.setting_unselect);
		}
		else if(battery_count2==2)
		{	
			levelView2.setBackgroundResource(R.drawable.setting_select);
			levelView1.setBackgroundResource(R.drawable.setting_unselect);
			levelView3.setBackgroundResource(R.drawable.setting_unselect);
			levelView4.setBackgroundResource(R.drawable.setting_unselect);
		}
		else if(battery_count2==3)
		{
			levelView3.setBackgroundResource(R.drawable.setting_select);
			levelView2.setBackgroundResource(R.drawable.setting_unselect);
			levelView1.setBackgroundResource(R.drawable.setting_unselect);
			levelView4.setBackgroundResource(R.drawable.setting_unselect);
		}
		else if(battery_count2==4)
		{
			levelView4.setBackgroundResource(R.drawable.setting_select);
			levelView2.setBackgroundResource(R.drawable.setting_unselect);
			levelView3.setBackgroundResource(R.drawable.setting_unselect);
			levelView1.setBackgroundResource(R.drawable.setting_unselect);
		}
	}

	public int getBatteryLevel()
	{
		
		// Reads the static field, so it reports the last level chosen in any instance of this
		// screen.
		return battery_count2;
		
	}
	public String readFile(String filename) 
	{
		try
		{
			// We have to use the openFileInput()-method
			// the ActivityContext provides, to
			// open a file from the internal storage
			FileInputStream fIn = openFileInput(filename);
			// Decodes with the platform default charset.
			InputStreamReader isr = new InputStreamReader(fIn);
			// We have to create a buffer to hold what we have
			// read so we can return it.
			char[] inputBuffer = new char[30];
		// A single read fills at most 30 chars, so longer content is cut off. Unfilled slots stay
		// NUL, and trim removes them along with whitespace.
		isr.read(inputBuffer);
		isr.close();
		String readString = new String(inputBuffer);
		readString = readString.trim(); 
		Log.v("Test","Data from file "+filename+"  is =  "+readString);
		return readString;
		}
		catch (FileNotFoundException e)
		{
		// The default data will be returned
		writeFile(filename,"enable");
		// For a missing file, the default enable is written first. The result of this recursive
		// call is discarded and the method falls through to return enable.
		readFile(filename);
		}
		catch (IOException ioe)
		{
		ioe.printStackTrace();
		}
		// Reached after a missing file or any other IOException, so enable is the fallback in both
		// cases.
		return "enable";
	}

    public void writeFile(String filename,String data)
	{
		try
		{
			Log.v(data,"data written in file "+filename+" is = "+data);
			// MODE_PRIVATE replaces any existing content, so each write leaves only the latest
			// value.
			FileOutputStream fOut = openFileOutput(filename,MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut); 
			osw.write(data);
			osw.flush();
			osw.close();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

}
