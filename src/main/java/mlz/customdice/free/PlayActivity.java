/*
 * Loads every picture row for the dice game named in the intent, groups the pictures by dice
 * number into diceSides, and keeps a sorted list of the dice numbers that have at least one
 * picture. If CurrentData.diceNoQuantity is not -1 and there is at least one such dice, it appends
 * quantity minus one extra dice, each holding all pictures of the loaded dice. Both structures go
 * to PlayDiceResultAdapter, which fills a result grid and a grid of saved dice. A roll runs
 * through onClickPlay, which an accelerometer shake also calls: it disables the controls, starts
 * the shuffle animation and the optional tone, and after 2.5 s computes results and re-enables
 * input. The settings item and the empty-state button switch to ModifyActivity for the same game.
 */
package mlz.customdice.free;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Objects;

@SuppressWarnings("deprecation")
public class PlayActivity extends AppCompatActivity {

	/**
	 * Dice numbers that have pictures, sorted, followed by any generated ones; the adapter
	 * receives this same list.
	 */
	final ArrayList<Integer> diceNoList =new ArrayList<>();
	/**
	 * Picture lists by dice number; a number whose rows have no picture gets an empty list here
	 * but is not in diceNoList.
	 */
	final Hashtable<Integer, ArrayList<DiceSide>> diceSides=new Hashtable<>();
	
	GridView diceResultGridView;
	private ShakeEventListener mSensorListener;
	private SensorManager mSensorManager;
	MediaPlayer mp;
	String name;
	Button startButton;
	PlayDiceResultAdapter diceResultAdapter;
	/**
	 * Static so the static helpers at the end can reach it; it holds the button of the most
	 * recently created PlayActivity.
	 */
	static Button putAllDiceBackButton;
	/**
	 * Set only when the menu is created; onClickPlay reads it.
	 */
	MenuItem toneMenuItem;
	Context context=this;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		startButton=findViewById(R.id.play);
		
		// The starting intent must carry extras; a missing bundle throws here.
		name= getIntent().getExtras().getString("name");
		setTitle(" "+name);
		Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		ActionBar actionBar=getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(R.drawable.round_play_arrow_24);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		SQLiteDatabase db = new DatabaseHelper(this).getReadableDatabase();
		
		Cursor resultCursor = db.rawQuery("SELECT " + "ID" + ","  + "DICENUMBER"+","+ "DICEPICTURE" +" FROM " + "DICEGAMESTABLE" + " WHERE " 
		+ "DiceGameName" + " = ?;"
				,
		new String[] { String.valueOf(name) });
		
		while(resultCursor.moveToNext())
		{
			
			// DICENUMBER and ID are read as text and parsed, so a non-numeric value throws
			// NumberFormatException.
			int diceNoIntCurrent=Integer.parseInt(resultCursor.getString(resultCursor.getColumnIndexOrThrow("DICENUMBER")));
			Bitmap retrievedImage=DatabaseHelper.getImage(resultCursor.getBlob(resultCursor.getColumnIndexOrThrow("DICEPICTURE")));
			int diceSideIDInt=Integer.parseInt(resultCursor.getString(resultCursor.getColumnIndexOrThrow("ID")));
			// For example, rows (2, picture), (2, picture), (5, no picture) give diceNoList [2]
			// and diceSides {2: two sides, 5: empty}.
			boolean diceNoIsNew=!diceNoList.contains(diceNoIntCurrent);
			boolean pictureExists = retrievedImage != null;
			if (diceNoIsNew&&pictureExists)
			{
				diceNoList.add(diceNoIntCurrent);
			}
			// The highest dice number seen, including numbers without pictures; it starts from
			// whatever value CurrentData already held, and generated dice are numbered above it.
			CurrentData.lastDiceNo=StrictMath.max(CurrentData.lastDiceNo, diceNoIntCurrent);
			
			if (!diceSides.containsKey(diceNoIntCurrent))
				diceSides.put(diceNoIntCurrent, new ArrayList<>());
			if (retrievedImage!=null)
				diceSides.get(diceNoIntCurrent).add(new DiceSide(diceSideIDInt, retrievedImage));
		}
		
		//For normal dice: Add dice sides
		
				Collections.sort(diceNoList);
				
				
				
				// The list is already sorted. A quantity Q adds Q - 1 dice. For example, list [1]
				// with 6 sides, lastDiceNo 1 and Q = 3 adds dice 2 and 3, each with 6 sides,
				// giving [1, 2, 3].
				if (diceNoList.size()!=0&&CurrentData.diceNoQuantity!=-1)
				{
					// Keys come from this snapshot, so dice generated inside the loop are never
					// used as sources.
					Hashtable<Integer, ArrayList<DiceSide>> copyHashtableDiceSides=new Hashtable<>(diceSides);
					
					for (int i=0;i<CurrentData.diceNoQuantity-1;i++)
					{
						CurrentData.lastDiceNo++;
						int currentDiceNo=CurrentData.lastDiceNo;
						diceNoList.add(CurrentData.lastDiceNo);
						
						diceSides.put(currentDiceNo, new ArrayList<>());
						
						Enumeration<Integer> e = copyHashtableDiceSides.keys();
						while (e.hasMoreElements()) {
							Integer key=  e.nextElement();
							for (int j=0;j<diceSides.get(key).size();j++)
							{
								// The new side id is the picture's position j within its source
								// dice, not a row id. With several source dice, their pictures are
								// joined one after another.
								diceSides.get(currentDiceNo).add(new DiceSide(j, diceSides.get(key).get(j).diceSidePicture));
							}
						}
						
					}
				}
			
		
		// Columns: 1 dice gives 1, 2 to 4 give 2, 5 to 9 keep 3, and more than 9 give 4. Screens
		// at most 600 dp tall get one more unless there is a single column; for example, 6 dice on
		// 560 dp gives 4.
		int numCol=3;
		if (diceNoList.size()==0)
		{
			// No playable dice: show the empty state and hide the play button.
			RelativeLayout noDiceLayout=findViewById(R.id.no_dice_layout);
			noDiceLayout.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.GONE);
			
			Button goToSettingsButton=findViewById(R.id.goToSettings);
			goToSettingsButton.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					Intent intent=new Intent(context,ModifyActivity.class);
					
					// The game name is stored in CurrentData before switching, as the settings
					// menu item also does.
					CurrentData.name=name;
					finish();
					context.startActivity(intent);
				}
			} );
			
		}
		else if (diceNoList.size()==1)
		{
			numCol=diceNoList.size();
		}
		else if (diceNoList.size()<=4)
		{
			numCol=2;
		}
		else if (diceNoList.size()>9)
		{
			numCol=4;
		}
		
		if (getResources().getConfiguration().screenHeightDp<=600&&numCol!=1)
		{
			numCol++;
		}
		mp = MediaPlayer.create(this, R.raw.dice_tone);
		
		
		diceResultGridView=findViewById(R.id.diceResultGridview);
		GridView diceSavedGridview=findViewById(R.id.diceSavedGridview);
		diceResultGridView.setNumColumns(numCol);
		diceResultAdapter=new PlayDiceResultAdapter(this, diceNoList, diceSides,numCol,diceSavedGridview);
		diceResultGridView.setAdapter(diceResultAdapter);
		
		putAllDiceBackButton=findViewById(R.id.putAllDiceBack);
		
		putAllDiceBackButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				diceResultAdapter.putAllDiceBack();
				
			}
		});
		
		
		TextView savedDiceText=findViewById(R.id.savedDiceTV);
		// The saved-dice label is hidden when there is at most one dice.
		if (diceNoList.size()<=1)savedDiceText.setVisibility(View.GONE);
		
		// The sensor objects exist only when there is a dice. onResume and onPause test the same
		// condition because mSensorManager stays null otherwise.
		if (diceNoList.size()>=1)
		{
			mSensorManager =(SensorManager) getSystemService(SENSOR_SERVICE);
			mSensorListener=new ShakeEventListener();
			
			
			
			mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
				
				@Override
				public void onShake() {
					onClickPlay(findViewById(R.id.play));
					
				}
			});
		}
		// Pictures are already decoded into bitmaps, so the cursor and database can be closed
		// here.
		resultCursor.close();
		db.close();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_play, menu);
		toneMenuItem=menu.findItem(R.id.tone_menu_item);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onRestart() {
		
		super.onRestart();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The shake listener is registered only while the screen is in the foreground.
		if (diceNoList.size()>=1)
		mSensorManager.registerListener(mSensorListener,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onDestroy() {
		// Frees the player, which may be the one recreated in onClickPlay.
		if (mp != null) mp.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (diceNoList.size()>=1)
		mSensorManager.unregisterListener(mSensorListener);
		super.onPause();
	}

	public void onClickPlay(View v)
	{
		
		// When every dice is saved there is nothing to roll; the listener stays registered and
		// nothing is disabled.
		if (diceResultAdapter.diceNoList.size()==diceResultAdapter.diceSavedNoList.size())
		{
			Toast.makeText(context, R.string.all_dice_saved, Toast.LENGTH_LONG).show();
			return;
		}
			
		startButton.setEnabled(false);
		// Shakes are ignored during the roll; the delayed runnable registers the listener again.
		mSensorManager.unregisterListener(mSensorListener);
		
		putAllDiceBackButton.setEnabled(false);
		diceResultAdapter.shuffleAnimation();
		try
		{
			if (toneMenuItem.isChecked()) 
			{
				// A stopped MediaPlayer cannot start again without being prepared, so a tone still
				// playing is replaced with a fresh player. Any failure in this step is printed and
				// the roll goes on.
				if (mp.isPlaying()) {
					mp.stop();
					mp.release();
					mp = MediaPlayer.create(getApplicationContext(), R.raw.dice_tone);
					
				}
					mp.start();
					
			}
			
		}
		catch (Exception e) {
	        e.printStackTrace();
	    }
		
		Handler handler=new Handler();
		
		Runnable diceUpdateRunnable=new Runnable() {
			
			@Override
			public void run() 
			{
				//Perform Calculation
					diceResultAdapter.calculate();
				
				diceResultGridView.setVisibility(View.VISIBLE);
				startButton.setEnabled(true);
				putAllDiceBackButton.setEnabled(true);
				
				// A screen left during the roll listens again only in onResume.
				if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
				mSensorManager.registerListener(mSensorListener,
						mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_UI);
				
			}
		};
		// Results appear 2.5 s after the roll starts; until then play and put-back stay disabled.
		handler.postDelayed(diceUpdateRunnable, 2500);
		
		

	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		

		if (id == android.R.id.home) {
			// Up navigation only finishes this screen, unlike the settings item, which also opens
			// ModifyActivity.
			finish();
			return true;
		}
		
		if (id==R.id.tone_menu_item)
		{
			// Flips the checkmark; onClickPlay plays the tone only while it is checked.
			if (item.isChecked())
				{
					item.setChecked(false);
				}
				else 
				{
					item.setChecked(true);
				}
			return true;
		}
		//What to do when setting is clicked:
		if (id == R.id.go_to_settings) 
		{
			
			Intent intent=new Intent(context,ModifyActivity.class);
			
			CurrentData.name=name;
			finish();
			context.startActivity(intent);
			
			
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Acts on the button of the last created PlayActivity, so it needs such an activity to have
	 * run onCreate.
	 */
	public static void setPutAllDiceBackButtonVisibility(int visibility)
	{
		putAllDiceBackButton.setVisibility(visibility);
	}
	
	/**
	 * Lets other code tell whether a roll is in progress, because the button is disabled during
	 * one.
	 */
	public static boolean isPutAllDiceBackButtonEnabled()
	{
		return putAllDiceBackButton.isEnabled();
	}

}
