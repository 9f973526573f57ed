/*
 * Hosts a portrait-only screen where the user draws one dice-side picture. The PaintView is set up
 * from the screen size and the modifyDiceSide intent extra. A seek bar sets the pen width, and
 * onClick maps palette button ids to stroke colours while moving a red highlight between them.
 * Toolbar items undo the last stroke, ask about clearing through a dialog, or go back. The
 * floating button rounds the corners of the shared static PaintView.mBitmap and saves it to the
 * database: it replaces entry CurrentData.id when editing, or adds a picture under
 * CurrentData.name and CurrentData.diceNo otherwise. Saving and every back path finish this screen
 * and start ModifyActivity.
 */
package mlz.customdice.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

public class PaintActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Assigned only near the end of onCreate; the seek bar listener, menu handlers and onClick
	 * read it later, once user input arrives.
	 */
	public PaintView paintView;
	/**
	 * The palette button shown with the red background; onClick turns the old one transparent
	 * before choosing the new one.
	 */
	private ImageButton highlightedButton;
	/**
	 * Read from the intent, defaulting to false; it decides whether saving replaces an existing
	 * picture or adds a new one, and it is passed to PaintView.init.
	 */
	boolean modifyDiceSide;
	Context context=this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paint);
		
		 this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// button0 starts highlighted because PaintView.init starts the stroke colour at black, the
		// same colour onClick assigns to button0.
		highlightedButton=findViewById(R.id.button0);
		highlightedButton.setBackgroundColor(Color.parseColor("#D50000"));
		Toolbar toolbar=findViewById(R.id.toolbar);
		
		setSupportActionBar(toolbar);
		
		SeekBar seekBar=findViewById(R.id.seekBar);
		
		modifyDiceSide=getIntent().getBooleanExtra("modifyDiceSide", false);
		
		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// One database handle per save, closed after whichever branch runs.
				SQLiteDatabase db=new DatabaseHelper(context).getReadableDatabase();
				
				if (modifyDiceSide)
				{
					// mBitmap holds the background plus every stroke as of the last onDraw, so the
					// saved picture is what the view last showed, with 100 px rounded corners.
					Bitmap rounded = PaintView.getRoundedCornerBitmap(PaintView.mBitmap);
					DatabaseHelper.modifyEntryPicture(db, CurrentData.id, rounded);
				}
				else 
				{
					Bitmap rounded = PaintView.getRoundedCornerBitmap(PaintView.mBitmap);
					// New-picture branch: the rounded bitmap is stored under the current game name
					// and dice number.
					DatabaseHelper.addDicePicture(db, CurrentData.name, CurrentData.diceNo,rounded);
				}
				db.close();
				Toast.makeText(context, R.string.new_dice_side_saved, Toast.LENGTH_LONG).show();
				// ModifyActivity is started and this screen finished, so pressing back there does
				// not return to the drawing.
				Intent intent = new Intent(context,ModifyActivity.class);
				startActivity(intent);
				((Activity)context).finish();
			}
		});
		
		Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The progress value is used directly as the stroke width in pixels. It affects
				// only strokes started later, because touchStart copies the width into each
				// stroke. A progress of 0 draws hairlines.
				paintView.changePenSize(progress);
				
			}
		});
		
		// paintView must be looked up before init, which follows.
		paintView=findViewById(R.id.paintView);
	
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// Screen metrics are needed because init sizes a new blank picture from the screen width.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		// init must run before the first onDraw, since it creates the bitmap and canvas that
		// drawing uses.
		paintView.init(displaymetrics,modifyDiceSide);

	}
	/**
	 * Goes through PaintView.clear, which also stops the loaded picture from showing behind later
	 * strokes.
	 */
	public void removeDrawing()
	{
		paintView.clear();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_paint, menu);
		// The first item of the inflated menu is hidden, so only the remaining items can be
		// chosen.
		menu.getItem(0).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_undo) {
			// Removes only the most recent stroke; nothing happens when no strokes are left.
			paintView.undo();
			return true;
		}
		if (id==R.id.action_delete)
		{
			// Deleting does not clear right away; it shows RemoveDrawingDialog, tagged with the
			// question string.
			FragmentManager fm = getSupportFragmentManager();
			RemoveDrawingDialog remove=new RemoveDrawingDialog();
			remove.show(fm, getString(R.string.remove_drawing_question));
			return true;
		}
		if (id == android.R.id.home) 
		{
			// Up navigation behaves like onBackPressed: it finishes this screen and opens
			// ModifyActivity anew.
			finish();
			Intent intent=new Intent(context,ModifyActivity.class);
			startActivity(intent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onClick(View v) {
		int ID=v.getId();
		
		highlightedButton.setBackgroundColor(Color.TRANSPARENT);
		
		
		if (ID==R.id.button0)
		{
			highlightedButton=findViewById(R.id.button0);
			// Only currentColor changes, and touchStart copies it into each new stroke, so strokes
			// already drawn keep their colour.
			paintView.currentColor=Color.parseColor("#000000");
		}
		else if (ID==R.id.button1)
		{
			highlightedButton=findViewById(R.id.button1);
			paintView.currentColor=Color.parseColor("#999999");
		}
		else if (ID==R.id.button2)
		{
			highlightedButton=findViewById(R.id.button2);
			paintView.currentColor=Color.parseColor("#FFFFFF");
		}
		else if (ID==R.id.button2a)
		{
			highlightedButton=findViewById(R.id.button2a);
			paintView.currentColor=Color.parseColor("#ea899a");
		}
		else if (ID==R.id.button3)
		{
			highlightedButton=findViewById(R.id.button3);
			paintView.currentColor=Color.parseColor("#E53935");
		}
		else if (ID==R.id.button4)
		{
			highlightedButton=findViewById(R.id.button4);
			paintView.currentColor=Color.parseColor("#D81B60");
		}
		else if (ID==R.id.button5)
		{
			highlightedButton=findViewById(R.id.button5);
			paintView.currentColor=Color.parseColor("#8E24AA");
		}
		else if (ID==R.id.button6)
		{
			highlightedButton=findViewById(R.id.button6);
			paintView.currentColor=Color.parseColor("#5E35B1");
		}
		else if (ID==R.id.button7)
		{
			highlightedButton=findViewById(R.id.button7);
			paintView.currentColor=Color.parseColor("#3949AB");
		}
		else if (ID==R.id.button8)
		{
			highlightedButton=findViewById(R.id.button8);
			paintView.currentColor=Color.parseColor("#1E88E5");
		}
		else if (ID==R.id.button9)
		{
			highlightedButton=findViewById(R.id.button9);
			paintView.currentColor=Color.parseColor("#039BE5");
		}
		else if (ID==R.id.button10)
		{
			highlightedButton=findViewById(R.id.button10);
			paintView.currentColor=Color.parseColor("#00ACC1");
		}
		else if (ID==R.id.button11)
		{
			highlightedButton=findViewById(R.id.button11);
			paintView.currentColor=Color.parseColor("#00897B");
		}
		else if (ID==R.id.button12)
		{
			highlightedButton=findViewById(R.id.button12);
			paintView.currentColor=Color.parseColor("#43A047");
		}
		else if (ID==R.id.button13)
		{
			highlightedButton=findViewById(R.id.button13);
			paintView.currentColor=Color.parseColor("#7CB342");
		}
		else if (ID==R.id.button14)
		{
			highlightedButton=findViewById(R.id.button14);
			paintView.currentColor=Color.parseColor("#C0CA33");
		}
		else if (ID==R.id.button15)
		{
			highlightedButton=findViewById(R.id.button15);
			paintView.currentColor=Color.parseColor("#FDD835");
		}
		else if (ID==R.id.button16)
		{
			highlightedButton=findViewById(R.id.button16);
			paintView.currentColor=Color.parseColor("#FFB300");
		}
		else if (ID==R.id.button17)
		{
			highlightedButton=findViewById(R.id.button17);
			paintView.currentColor=Color.parseColor("#CD853F");
		}
		else if (ID==R.id.button18)
		{
			highlightedButton=findViewById(R.id.button18);
			paintView.currentColor=Color.parseColor("#F4511E");
		}
		// Whichever button was chosen gets the red highlight.
		highlightedButton.setBackgroundColor(Color.parseColor("#D50000"));
		
	}

	@Override
	public void onBackPressed() {
		// super is not called; the screen finishes itself and opens ModifyActivity, as Up
		// navigation does.
		finish();
		Intent intent = new Intent(context,ModifyActivity.class);
		startActivity(intent);
		
	}

}
