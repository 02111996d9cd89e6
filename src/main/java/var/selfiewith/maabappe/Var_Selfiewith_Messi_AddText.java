/*
 * Activity for composing a text sticker: the user types text in a dialog, then may change its
 * font, colour and size. The TextView text holds all styling, the dialogs write into it, and it is
 * the only source for the output. On done, the view is drawn into an ARGB bitmap that is handed to
 * Var_Selfiewith_Messi_Edit through its static stickBit field, and the activity finishes with
 * RESULT_OK. The text prompt opens at once in onCreate, and the flag first makes a cancel before
 * any submitted text leave the screen.
 */
package var.selfiewith.maabappe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import var.selfiewith.adapter.Var_Selfiewith_Messi_TextAdapter;

public class Var_Selfiewith_Messi_AddText extends Activity{
	TextView title,text;
	ImageView back,done,style,color,add,size;
	String[] styles;
	Var_Selfiewith_Messi_TextAdapter adapter;
	/**
	 * Stays true until the first non-empty submit; while it is set, cancelling the text prompt
	 * exits the activity.
	 */
	boolean first = true;
	SeekBar size_seek;
	
	 private ColorPicker picker;
		private SVBar svBar;
		private OpacityBar opacityBar;
		/**
		 * Last committed colour, opaque through its 0xff alpha byte; it seeds the picker each time
		 * the colour dialog opens.
		 */
		int pick_color = 0xff80ff00;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			// Android requires the title feature to be requested before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   

					WindowManager.LayoutParams.FLAG_FULLSCREEN);  

			setContentView(R.layout.var_selfiewith_messi_addtext);

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			back = (ImageView) findViewById(R.id.back);
			back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					onBackPressed();
				}
			});
			done = (ImageView) findViewById(R.id.done);

		style = (ImageView) findViewById(R.id.style);
		color = (ImageView) findViewById(R.id.color);
		add = (ImageView) findViewById(R.id.add);
		size = (ImageView) findViewById(R.id.size);
		
		title = (TextView) findViewById(R.id.title);
		text = (TextView) findViewById(R.id.text);
		size_seek = (SeekBar) findViewById(R.id.size_seek);
		size_seek.setMax(100);
		// Progress 40 maps to size 50 under the listener's progress + 10 rule. The listener is not
		// attached yet, so the size is set explicitly to match.
		size_seek.setProgress(40);
		text.setTextSize(50);
		
		size_seek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 0 to 100 gives text sizes of 10 to 110 sp.
				text.setTextSize(progress + 10);
				
			}
		});
		
		size.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the size slider; opening any dialog from the toolbar or the text hides
				// it again.
				if(size_seek.getVisibility() == View.GONE)
					size_seek.setVisibility(View.VISIBLE);
				else
					size_seek.setVisibility(View.GONE);
			}
		});
		// Shows the text prompt on launch, before the fonts are listed.
		dialog();
		   try {
			
			   // Font file names under assets/fonts. The same array feeds the adapter and, by
			   // position, the typeface lookup.
			   styles = getResources().getAssets().list("fonts");

		} catch (Exception e) {
		    e.printStackTrace();
		}
		adapter = new Var_Selfiewith_Messi_TextAdapter(getApplicationContext(), styles);
		
		text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog();
				size_seek.setVisibility(View.GONE);
			}
		});
		add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog();
				size_seek.setVisibility(View.GONE);
			}
		});
		done.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Captures the view at its current on-screen size. Clearing the background first
				// leaves only the glyphs on transparent pixels in the ARGB_8888 bitmap.
				int h = text.getHeight();
				int w = text.getWidth();
				
				text.setBackgroundColor(Color.TRANSPARENT);
				Bitmap textBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(textBitmap);
				// Laying the view out at the origin makes draw paint from the bitmap's top-left
				// corner.
				text.layout(0, 0, w, h);
				
				text.draw(c);
				// The bitmap travels through the static field; the result Intent carries no
				// extras.
				Var_Selfiewith_Messi_Edit.stickBit = textBitmap;
				   Intent i = new Intent(getApplicationContext(), Var_Selfiewith_Messi_Edit.class);
	               setResult(Activity.RESULT_OK, i);
	               finish();
			}
		});
		style.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sel_text_dialog();
				size_seek.setVisibility(View.GONE);
				
			}
		});
		color.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				color_dialog();
				size_seek.setVisibility(View.GONE);
			}
		});
		setLayout();
		}
		
		
		void sel_text_dialog(){
			
			final Dialog dialog = new Dialog(Var_Selfiewith_Messi_AddText.this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.var_selfiewith_messi_sel_text);
			GridView stylelist = (GridView) dialog.findViewById(R.id.stylelist);
			
			stylelist.setAdapter(adapter);
			stylelist.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The clicked position indexes styles to build the asset path fonts/<name>, so
					// this assumes the adapter lists fonts in the same order as the array.
					Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/" + styles[position]);
					text.setTypeface(tf);
					
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		
		
		/**
		 * Text entry prompt, prefilled with the current text and the cursor placed at its end. An
		 * empty submit shows an error and keeps the dialog open; a non-empty one replaces the text
		 * and clears first.
		 */
		void dialog(){
			final Dialog dialog = new Dialog(Var_Selfiewith_Messi_AddText.this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.var_selfiewith_messi_custom_dialog);
			TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
			TextView submit = (TextView) dialog.findViewById(R.id.submit);
			final EditText entertext = (EditText) dialog.findViewById(R.id.entertext);
			entertext.setText(text.getText());
			entertext.setSelection(entertext.getText().length());
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Leaving the first prompt without text closes the screen
					if(first)
						onBackPressed();
					dialog.dismiss();
					
				}
			});
			submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String str = entertext.getText().toString();
					if(str.equals(""))
						entertext.setError("Enter Text");
					else
					{
						first = false;
						text.setText(str);
					dialog.dismiss();
					}
				}
			});
			dialog.show();
		}
		
		/**
		 * Colour prompt whose picker, saturation-value bar and opacity bar are linked and all
		 * seeded with pick_color. Only OK stores the picker's colour into pick_color and the text;
		 * cancel leaves both unchanged.
		 */
		void color_dialog(){
			final Dialog dialog = new Dialog(Var_Selfiewith_Messi_AddText.this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.var_selfiewith_messi_pop_color);
			TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
			TextView submit = (TextView) dialog.findViewById(R.id.ok);
			  picker = (ColorPicker) dialog.findViewById(R.id.picker);
		       svBar = (SVBar) dialog.findViewById(R.id.svbar);
		         opacityBar = (OpacityBar) dialog.findViewById(R.id.opacitybar);
		  
		        picker.addSVBar(svBar);
		        picker.addOpacityBar(opacityBar);
		      
		 
		        picker.setOldCenterColor(pick_color);
		       picker.setColor(pick_color);
		        svBar.setColor(pick_color);
		        opacityBar.setColor(pick_color);
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}

			});
			submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pick_color = picker.getColor();
					text.setTextColor(pick_color);
				dialog.dismiss();
				}
			});
			dialog.show();
		}
		
		/**
		 * Sizes the controls against a 1080 by 1920 reference. At that resolution each toolbar
		 * button is 147 by 130 pixels and back and done are 70 by 55, while their 30-pixel side
		 * margins stay fixed at any screen size.
		 */
		void setLayout() {
			RelativeLayout.LayoutParams parambtmBtn = new RelativeLayout.LayoutParams(
					(getResources().getDisplayMetrics().widthPixels * 147) / 1080,
					(getResources().getDisplayMetrics().heightPixels * 130) / 1920);
			// The four toolbar buttons are given this same params object, so a later change to it
			// affects all of them together.
			parambtmBtn.addRule(RelativeLayout.CENTER_IN_PARENT);
			style.setLayoutParams(parambtmBtn);
			color.setLayoutParams(parambtmBtn);
			add.setLayoutParams(parambtmBtn);
			size.setLayoutParams(parambtmBtn);
			
			RelativeLayout.LayoutParams paramback = new RelativeLayout.LayoutParams(
					(getResources().getDisplayMetrics().widthPixels * 70) / 1080,
					(getResources().getDisplayMetrics().heightPixels * 55) / 1920);
			paramback.leftMargin = 30;
			paramback.addRule(RelativeLayout.CENTER_VERTICAL);
			back.setLayoutParams(paramback);
			RelativeLayout.LayoutParams paramdone = new RelativeLayout.LayoutParams(
					(getResources().getDisplayMetrics().widthPixels * 70) / 1080,
					(getResources().getDisplayMetrics().heightPixels * 55) / 1920);
			paramdone.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			paramdone.rightMargin = 30;
			paramdone.addRule(RelativeLayout.CENTER_VERTICAL);
			done.setLayoutParams(paramdone);
		}
}
