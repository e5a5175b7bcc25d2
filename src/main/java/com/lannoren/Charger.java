/*
 * Animates an on-screen battery meter, a four-digit counter and a current-flow image in one
 * full-screen Activity, driven by one of five input modes: touch, tap, rub, blowing into the
 * microphone, or shaking the device. Releasing a mode button sets one of the *_enable flags and
 * shows the charge area. The charge_place listener, the accelerometer callback and the microphone
 * poll then start java.util.Timer tasks, which post Runnables to Handlers bound to the UI thread.
 * The shared counter Runnable touch advances touch_time and touch_pos_2; every fifth rollover
 * raises Setting.battery_count and starts a red count-down in show_Decerement. All of this state
 * lives in fields shared by listeners and timer Runnables, so each start method needs its matching
 * cancel, which dismissTimer, the back key and onDestroy call.
 */
package com.lannoren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.AppConstants;
import android.engine.Config;
import android.engine.EngineIO;
import android.engine.UpdateDialog;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the legacy SensorListener, so onSensorChanged receives accelerometer values only
 * after the shake button's release registers this Activity. Pressing the tap, touch, rub or blow
 * button, or onDestroy, unregisters it again.
 */
public class Charger extends Activity implements SensorListener {
	AddManager addManager;
	TextView battary_percent;
	LinearLayout battry;
	/**
	 * Previous accelerometer axes. onSensorChanged subtracts their sum from the new sum to get
	 * speed, then overwrites them. Because they are static, they keep their values for a later
	 * instance of this Activity in the same process.
	 */
	public static float last_x;
	public static float last_y;
	public static float last_z;
	private SensorManager sensorMgr;
	private float x, y, z;
	ShakeActivity sactiv;

	/**
	 * A reading counts as a shake only when speed is above 700 and more than four accepted samples
	 * have passed since the last shake.
	 */
	private static final int SHAKE_THRESHOLD = 700;
	Handler handler, handler2, handler3, handler4;
	Handler rubbhandler, newrubbHandler, newrubbHandler2;
	/**
	 * Growth of rubb_count over one 500 ms rub sample. get_last_count sets it and change_Image
	 * reads it.
	 */
	int diff = 0;
	long old_Time, new_Time;
	Timer tim, tim2, tim3, tim4, newTouch, newTouch2;
	ImageView dot, oncharge, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10,
			s11, s12, s13, s14, s15, s16, s17, s18, s19, s20, s21, s22, s23,
			s24, s25, s26, s27, s28, s29, s30, s31, s32, imageView, imageView2,
			imageView3, imageView5, imageView4, imageView6, imageView8,
			imageView7, imageView9, imageView10, count1, count2, count3, count4;
	public ImageView capacitor;
	String left_value, right_value;
	MediaPlayer mp;
	/**
	 * temp2 steps through a short cycle that alternates animation frames in changeImage,
	 * changeImageRed and change_Image. temp_oncharge counts the red overlay frames still to show.
	 * touch_time holds the right two counter digits and rolls over at 100.
	 */
	int temp2 = 0, temp3 = 2, temp_oncharge, touch_time = 0;
	float shake_Speed;
	Button blow, shake, tap, rubb, charge_place, touch_button, user_choice;
	boolean make_tap = true, red_enable = false, make_Tap = true;
	/**
	 * pos2 and pos3 hold the red count-down shown during a discharge: pos2 is the outer digit,
	 * starting at 4, and pos3 the inner one, stepping from 9 down to 1. pos2 also picks which
	 * extra segment setBatteryValue lights. touch_pos_2 counts rollovers of touch_time and fills
	 * the left two digits.
	 */
	int c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, pos2 = 4, pos3 = 9,
			touch_pos_2;
	/**
	 * True from ChangeBattary until show_Decerement finishes its count-down, or until a release on
	 * charge_place or a user_choice press resets it. While it is true, the touch Runnable stops
	 * counting up and steps the count-down instead.
	 */
	public boolean discharge_Active = false;
	/**
	 * Period in ms for the next counter or red timer. It is read only when startMulipalThree or
	 * startRedTouch schedules, so changing it does not alter a timer that is already running.
	 */
	int blow_value, touch_action_duration, action_move_count = 0;
	public boolean show_oncharge = false;
	/**
	 * The muliple_* flags choose which multiples of touch_time redraw the right digits.
	 * setTheeActive, setFiveActive and setTenActive set all three together.
	 */
	boolean numbertimer_Active = false,
			muliple_three = false, muliple_five = false, muliple_ten = false;
	/**
	 * Microphone recorder at 8000 Hz, mono, 16-bit PCM. It is created once in onCreate, started
	 * and stopped by isBlowing, and released in onDestroy.
	 */
	AudioRecord ar;
	FrameLayout current_frame;
	ImageView current_flow;
	LinearLayout button_layout;
	int minSize;
	Config config;
	EngineIO engineIO;
	Setting setting;
	static Vibrator vibrator;
	/**
	 * is_in_Touch lets a touch-mode press start only one counter until the release resets it.
	 * show_Prompt stops tap_Restriction from reopening the buy dialog until one of the dialog's
	 * buttons sets it back to true.
	 */
	boolean is_in_Touch = true, show_Prompt = true;
	/**
	 * Set only when the file type is "2" and the restriction string contains "*". The
	 * *_Restriction methods read index 0 for touch, 1 for tap, 2 for rub, 3 for blow and 4 for
	 * shake, and treat "1" as blocked.
	 */
	String[] restrictions;
	String featurePrompt = "This Feature is available in Full Version only!";
	String fileType = "";
	boolean blowing2 = false;
	/**
	 * temp is the progress value that changeBLevel compares with its bands. blowcount is the
	 * number of rable4 ticks left before a blow ends.
	 */
	int temp = 0, blowcount;
	/**
	 * Ticks left for rable, which counts it down every 20 ms.
	 */
	int back_count = 0;
	String shakeTimer = "enable";
	boolean move_active = true, up_active = true, tap_enable = false,
			rubb_enable = false, shake_enable = false,
			tounge_enable = false, blow_enable = false,
			O_touch_enable = false;
	/**
	 * cancelTimer2 writes this on the UI thread while isBlowing reads it in a loop on tim2's
	 * thread; volatile makes that write visible to the loop.
	 */
	volatile boolean recorder = false;
	int testCount = 0;
	/**
	 * chk_button flips between 0 and 1 on each user_choice press to choose between the button row
	 * and the charge frame. sake_count is the number of rable3 ticks left before a shake ends.
	 */
	int cnt = 8, chk_button = 0, sake_count = 0;
	/**
	 * True while tim2 is polling the microphone. startTimer3 uses it to ignore a second start, and
	 * dismissTimer and the shake button use it to decide whether to cancel.
	 */
	boolean blowing = false;
	int newSpeed=0;
	Timer rubbtimer;
	NewTouchAction new_Touch;
	OnTouchRedAction new_red;
	/**
	 * Starting at -1 makes the first accelerometer callback pass the 100 ms gate with a huge
	 * diffTime, so that first speed is close to zero and cannot trigger a shake.
	 */
	private long lastUpdate = -1;
	long tempTime = 0;
	/**
	 * rable4 increments Btemp on each 200 ms blow tick, and changeBLeveBlow compares it with its
	 * bands.
	 */
	int Stemp = 0, Btemp = 0;
	int ck = 1;
	String blowTimer = "enable";
	/**
	 * Counts tap-mode selections that were allowed, and is mirrored in MAX_USE.txt.
	 * tap_Restriction blocks once it reaches 3. It is static, so it is shared by every instance in
	 * the process.
	 */
	static int max_Rubb_Use = 0;
	RubbTimer rtimer;
	MyTimer mt;
	MyTimer2 mt2;
	boolean isshaking = false;
	/**
	 * rubb_count grows by 2 on each rub move. rubb_count2 keeps the value from the previous 500 ms
	 * sample, so get_last_count can take the difference.
	 */
	int rubb_count = 0, rubb_count2 = 0;
	static int check = 0;
	/**
	 * Lets the first move after a rub press start the sampler and the counter only once, until the
	 * release re-arms it.
	 */
	boolean make_Rubb = true;
	/**
	 * Digit drawables in order, so Image[d] is the picture for digit d.
	 */
	int[] Image = { R.drawable.num0, R.drawable.num1, R.drawable.num2,
			R.drawable.num3, R.drawable.num4, R.drawable.num5, R.drawable.num6,
			R.drawable.num7, R.drawable.num8, R.drawable.num9, };
	int[] imageLine = { R.id.sig1, R.id.sig2, R.id.sig3, R.id.sig4, R.id.sig5,
			R.id.sig6, R.id.sig7, R.id.sig8, R.id.sig9, R.id.sig10,
			R.id.sig11, R.id.sig12, R.id.sig13, R.id.sig14, R.id.sig15,
			R.id.sig16, R.id.sig17, R.id.sig18, R.id.sig19, R.id.sig20,
			R.id.sig21, R.id.sig22, R.id.sig23, R.id.sig24, R.id.sig25,
			R.id.sig26, R.id.sig27 };
	int count_rub_incriment = 0;
	float speed;
	int action_time, pressure, time;
	GestureDetector mGestureDetector;

	/**
	 * Builds the screen, resolves the views, opens the microphone recorder and shows the stored
	 * battery level. It then installs one touch listener per mode button, plus the shared listener
	 * on charge_place. When it returns, O_touch_enable is the only mode flag set, so touch mode
	 * runs until another mode button is released.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.charge2);
		// Played by setBatteryValue on each level change when Setting.mode is 1, and released in
		// onDestroy.
		mp = MediaPlayer.create(getApplicationContext(), R.raw.sound);

		dot = (ImageView) findViewById(R.id.dot);
		oncharge = (ImageView) findViewById(R.id.oncharge_img);
		engineIO = new EngineIO(this);
		addManager = new AddManager(this);
		config = new Config(this);
		fileType = config.getFTYPE();
		// Needs config and engineIO, so it must run after both are created. It fills restrictions
		// before any mode button can be released.
		restrictApp();
		count1 = (ImageView) findViewById(R.id.count1);
		count2 = (ImageView) findViewById(R.id.count2);
		count3 = (ImageView) findViewById(R.id.count3);
		count4 = (ImageView) findViewById(R.id.count4);
		battary_percent = (TextView) findViewById(R.id.battary_percent);
		// minSize serves both as the recorder's buffer size and as the number of shorts isBlowing
		// reads per pass.
		minSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		ar = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, minSize);
		current_frame = (FrameLayout) findViewById(R.id.current_frame);
		// Seeds the interval that touch_movement and touchAction measure, so the first tap's
		// interval runs from screen creation.
		old_Time = System.currentTimeMillis();
		current_flow = (ImageView) findViewById(R.id.current_flow);
		current_flow.setBackgroundResource(R.drawable.static_current);

		sactiv = new ShakeActivity();
		setting = new Setting();
		// Created on the UI thread, so they post to its Looper. Runnables handed to them from
		// Timer threads therefore run where views may be changed.
		handler = new Handler();
		handler3 = new Handler();
		handler2 = new Handler();
		handler4 = new Handler();
		rubbhandler = new Handler();
		newrubbHandler = new Handler();
		newrubbHandler2 = new Handler();
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		s1 = (ImageView) findViewById(R.id.sig1);
		s2 = (ImageView) findViewById(R.id.sig2);
		s3 = (ImageView) findViewById(R.id.sig3);
		s4 = (ImageView) findViewById(R.id.sig4);
		s5 = (ImageView) findViewById(R.id.sig5);
		s6 = (ImageView) findViewById(R.id.sig6);
		s7 = (ImageView) findViewById(R.id.sig7);
		s8 = (ImageView) findViewById(R.id.sig8);
		s9 = (ImageView) findViewById(R.id.sig9);
		s10 = (ImageView) findViewById(R.id.sig10);
		s11 = (ImageView) findViewById(R.id.sig11);
		s12 = (ImageView) findViewById(R.id.sig12);
		s13 = (ImageView) findViewById(R.id.sig13);
		s14 = (ImageView) findViewById(R.id.sig14);
		s15 = (ImageView) findViewById(R.id.sig15);
		s16 = (ImageView) findViewById(R.id.sig16);
		s17 = (ImageView) findViewById(R.id.sig17);
		s18 = (ImageView) findViewById(R.id.sig18);
		s19 = (ImageView) findViewById(R.id.sig19);
		s20 = (ImageView) findViewById(R.id.sig20);
		s21 = (ImageView) findViewById(R.id.sig21);
		s22 = (ImageView) findViewById(R.id.sig22);
		s23 = (ImageView) findViewById(R.id.sig23);
		s24 = (ImageView) findViewById(R.id.sig24);
		s25 = (ImageView) findViewById(R.id.sig25);
		s26 = (ImageView) findViewById(R.id.sig26);
		s27 = (ImageView) findViewById(R.id.sig27);
		s28 = (ImageView) findViewById(R.id.sig28);

		s29 = (ImageView) findViewById(R.id.sig29);
		s30 = (ImageView) findViewById(R.id.sig30);
		s31 = (ImageView) findViewById(R.id.sig31);
		s32 = (ImageView) findViewById(R.id.sig32);

		button_layout = (LinearLayout) findViewById(R.id.button_layout);
		user_choice = (Button) findViewById(R.id.user_choice);
		tap = (Button) findViewById(R.id.tap);
		tap.setBackgroundResource(R.drawable.tap);
		rubb = (Button) findViewById(R.id.rubb);
		blow = (Button) findViewById(R.id.blow);
		shake = (Button) findViewById(R.id.shake);
		touch_button = (Button) findViewById(R.id.fingure);
		charge_place = (Button) findViewById(R.id.charge_place);
		getDefaultBattery();
		tap_enable = true;
		setDefValue();
		// Copies the stored level into the working counter that setBatteryValue reads and the
		// charge steps increase.
		Setting.battery_count = Setting.battery_count2;
		// Each press stops every running timer and zeroes the counter display before switching
		// views, so no timer keeps drawing into the view that becomes hidden.
		user_choice.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View arg0) {
				dismissTimer();
				show_Prompt = true;
				oncharge.setVisibility(View.GONE);
				touch_time = 0;
				discharge_Active = false;
				touch_pos_2 = 0;
				current_flow.setBackgroundResource(R.drawable.static_current);
				count1.setBackgroundResource(R.drawable.num0);
				count2.setBackgroundResource(R.drawable.num0);
				count3.setBackgroundResource(R.drawable.num0);
				count4.setBackgroundResource(R.drawable.num0);
				dot.setBackgroundResource(R.drawable.dots);
				// Example: the first press finds chk_button 0, shows the button row and sets it to
				// 1. The second press hides the row, shows the charge frame and sets it back to 0.
				if (chk_button == 0) {
					dot.setBackgroundResource(R.drawable.dots);
					discharge_Active = false;
					touch_time = 0;
					button_layout.setVisibility(View.VISIBLE);
					current_frame.setVisibility(View.GONE);
					chk_button++;
				} else {

					if (chk_button == 1) {

						button_layout.setVisibility(View.GONE);
						current_frame.setVisibility(View.VISIBLE);
						chk_button--;
					}
				}
			}
		});
		// These six assignments override the tap_enable set earlier, leaving touch mode as the
		// active mode at start.
		shake_enable = false;
		tap_enable = false;
		blow_enable = false;
		tounge_enable = false;
		rubb_enable = false;
		O_touch_enable = true;
		// Dispatches on the first enabled mode in the order rub, tap, touch. Blow and shake have
		// no branch here, because the microphone and the accelerometer drive them.
		charge_place.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent me) {
				int action = me.getAction();
				if (rubb_enable) {

					switch (action) {
					// touch_action_duration is set here because the first move starts the counter
					// with it; 100 ms is the period until a new counter is scheduled.
					case MotionEvent.ACTION_DOWN:
						make_Rubb = true;
						is_in_Touch = false;

						touch_action_duration = 100;
						break;
					// Releasing the rub zeroes both move counters and stops both the 500 ms
					// sampler and the counter. Without this, the next press would compute diff
					// against a stale rubb_count2.
					case MotionEvent.ACTION_UP:
						dot.setBackgroundResource(R.drawable.dots);
						rubb_count = 0;
						rubb_count2 = 0;
						back_count = 0;
						up_active = false;
						temp = 0;
						make_Rubb = true;
						if (discharge_Active) {
							touch_time = 0;
							discharge_Active = false;
							touch_pos_2 = 0;
							oncharge.setVisibility(View.GONE);
							count1.setBackgroundResource(R.drawable.num0);
							count2.setBackgroundResource(R.drawable.num0);
							count3.setBackgroundResource(R.drawable.num0);
							count4.setBackgroundResource(R.drawable.num0);
							dot.setBackgroundResource(R.drawable.dots);
						}
						count_rub_incriment = 0;
						current_flow
								.setBackgroundResource(R.drawable.static_current);
						cancel_Rubb_Timer();
						cancel_NewTouchAction();
						dot.setBackgroundResource(R.drawable.dots);
						break;
					case MotionEvent.ACTION_MOVE:
						// Example: 15 moves between two samples add 30 to rubb_count, so
						// get_last_count sees diff 30, which falls in its 25 to 53 band and
						// selects the three setting.
						rubb_count = rubb_count + 2;
						if (make_Rubb) {
							rubbTimer();
							startMulipalThree();
							make_Rubb = false;

						}
						break;
					}

				} else if (tap_enable) {
					// tap

					switch (action) {
					// Outside a discharge, each press measures the time since the previous press
					// with touch_movement, then starts a fresh counter with the period that call
					// chose.
					case MotionEvent.ACTION_DOWN:
						System.out.println("Discharge Active==" + discharge_Active);
						  System.out.println("Make Tap==" + make_Tap);
						if (!discharge_Active) {
							touch_movement();
							startMulipalThree();

						}
						break;

					// Releasing the tap cancels the counter if one is running and restores the
					// static current image, so the count only advances while the finger is held.
					case MotionEvent.ACTION_UP:
						if (!discharge_Active) {
							dot.setBackgroundResource(R.drawable.dots);
							if (numbertimer_Active) {
								cancel_NewTouchAction();
							}
							back_count = 0;

							move_active = false;
							up_active = false;
							if (discharge_Active) {
								touch_time = 0;
								discharge_Active = false;
								touch_pos_2 = 0;
								oncharge.setVisibility(View.GONE);
								count1.setBackgroundResource(R.drawable.num0);
								count2.setBackgroundResource(R.drawable.num0);
								count3.setBackgroundResource(R.drawable.num0);
								count4.setBackgroundResource(R.drawable.num0);
								dot.setBackgroundResource(R.drawable.dots);
							}

							current_flow
									.setBackgroundResource(R.drawable.static_current);

							if (discharge_Active) {
								touch_time = 0;

								touch_pos_2 = 0;
								count1.setBackgroundResource(R.drawable.num0);
								count2.setBackgroundResource(R.drawable.num0);
								count3.setBackgroundResource(R.drawable.num0);
								count4.setBackgroundResource(R.drawable.num0);
								dot.setBackgroundResource(R.drawable.dots);
								if (discharge_Active) {
									touch_time = 0;
									discharge_Active = false;
									touch_pos_2 = 0;
									oncharge.setVisibility(View.GONE);
									count1.setBackgroundResource(R.drawable.num0);
									count2.setBackgroundResource(R.drawable.num0);
									count3.setBackgroundResource(R.drawable.num0);
									count4.setBackgroundResource(R.drawable.num0);
									dot.setBackgroundResource(R.drawable.dots);
								}
							}

						}

						break;
					// Any movement during a tap cancels the counter at once, so only a press held
					// still keeps counting.
					case MotionEvent.ACTION_MOVE:
						if (!discharge_Active) {
							cancel_NewTouchAction();

							if (discharge_Active) {
								touch_time = 0;
								discharge_Active = false;
								touch_pos_2 = 0;
								count1.setBackgroundResource(R.drawable.num0);
								count2.setBackgroundResource(R.drawable.num0);
								count3.setBackgroundResource(R.drawable.num0);
								count4.setBackgroundResource(R.drawable.num0);
								dot.setBackgroundResource(R.drawable.dots);

							}
							back_count = 0;
							move_active = false;
							up_active = false;
							System.out.println("Action UPPP");
							current_flow
									.setBackgroundResource(R.drawable.static_current);
						}
						break;
					}// end of Switch
				} else if (O_touch_enable) {

					switch (action) {
					// is_in_Touch lets only the first DOWN of a press start the counter, with the
					// five setting and a 100 ms period.
					case MotionEvent.ACTION_DOWN:
						touch_action_duration = 100;
						if (is_in_Touch) {
							is_in_Touch = false;
							setFiveActive();
							startMulipalThree();

						}
						break;
					// Moves cycle the setting by count. Moves 1 to 20 choose three, 21 to 40 five,
					// and 41 to 60 ten. Move 61 resets the count to 0, so move 62 counts as 1 and
					// returns to three.
					case MotionEvent.ACTION_MOVE:
						action_move_count++;
						System.out.println("IN TO ACTION MOVE BLOCK******"
								+ action_move_count);

						if (action_move_count >= 0 && action_move_count <= 20) {
							setTheeActive();

						} else if (action_move_count > 20
								&& action_move_count <= 40) {
							setFiveActive();

						} else if (action_move_count > 40
								&& action_move_count <= 60) {
							setTenActive();

						} else if (action_move_count > 60) {
							action_move_count = 0;
						}

						break;
					// Ends a touch press by re-arming is_in_Touch, stopping the counter and
					// clearing any discharge display, so the next DOWN starts from zero digits.
					case MotionEvent.ACTION_UP:
						dot.setBackgroundResource(R.drawable.dots);
						is_in_Touch = true;
						cancel_NewTouchAction();
						back_count = 0;
						move_active = false;
						up_active = false;

						dot.setBackgroundResource(R.drawable.dots);
						if (discharge_Active) {
							touch_time = 0;
							discharge_Active = false;
							touch_pos_2 = 0;
							oncharge.setVisibility(View.GONE);
							count1.setBackgroundResource(R.drawable.num0);
							count2.setBackgroundResource(R.drawable.num0);
							count3.setBackgroundResource(R.drawable.num0);
							count4.setBackgroundResource(R.drawable.num0);
							dot.setBackgroundResource(R.drawable.dots);
						}
						current_flow
								.setBackgroundResource(R.drawable.static_current);
						break;
					}// end switch
				}

				// Returning false lets the Button's own touch handling run after this listener.
				return false;
			}// end on touch
		});

		// Each mode button follows the same pattern. Its press re-arms the c flags, stops the
		// accelerometer and the running timers, and highlights the button; its release runs the
		// matching restriction check and switches mode only if the check allows it.
		tap.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent me) {
				int action = me.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					setDefValue();
					tap.setBackgroundResource(R.drawable.tap2);
					if (sensorMgr != null) {
						sensorMgr.unregisterListener(
								Charger.this, SensorManager.SENSOR_ACCELEROMETER);
					}
					dismissTimer();

					break;
				case MotionEvent.ACTION_UP:
					if (tap_Restriction()) {
						charge_place.setBackgroundResource(R.drawable.taptext);
						shake_enable = false;
						tap_enable = true;
						blow_enable = false;
						tounge_enable = false;
						rubb_enable = false;
						O_touch_enable = false;
						button_layout.setVisibility(View.GONE);
						current_frame.setVisibility(View.VISIBLE);

						shake.setBackgroundResource(R.drawable.shake);
						blow.setBackgroundResource(R.drawable.blow);
						rubb.setBackgroundResource(R.drawable.rub);
						tap.setBackgroundResource(R.drawable.tap2);
						touch_button.setBackgroundResource(R.drawable.touch);
						// Counts this selection and saves it at once, so tap_Restriction sees the
						// new total in memory and in the file.
						max_Rubb_Use++;
						writeFile("MAX_USE.txt", "" + max_Rubb_Use);
					}
					break;

				}// end of switch
				return false;
			}

		});

		
		touch_button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent me) {
				int action = me.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					setDefValue();
					touch_button.setBackgroundResource(R.drawable.touch2);
					if (sensorMgr != null) {
						sensorMgr.unregisterListener(
								Charger.this, SensorManager.SENSOR_ACCELEROMETER);
					}
					dismissTimer();

					break;
				case MotionEvent.ACTION_UP:
					if (touch_Restriction()) {
						charge_place.setBackgroundResource(R.drawable.touchtext);
						shake_enable = false;
						O_touch_enable = true;
						blow_enable = false;
						tounge_enable = false;
						rubb_enable = false;
						tap_enable = false;
						button_layout.setVisibility(View.GONE);
						current_frame.setVisibility(View.VISIBLE);
						shake.setBackgroundResource(R.drawable.shake);
						blow.setBackgroundResource(R.drawable.blow);
						rubb.setBackgroundResource(R.drawable.rub);
						tap.setBackgroundResource(R.drawable.tap2);
						touch_button.setBackgroundResource(R.drawable.touch2);
					}
					break;

				}// end of switch
				return false;
			}// end on touch()

		});
		// Rub mode relies on charge_place moves, so selecting it starts no timer; counting begins
		// on the first move.
		rubb.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent me) {
				int action = me.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					setDefValue();
					rubb.setBackgroundResource(R.drawable.rub2);
					if (sensorMgr != null) {
						sensorMgr.unregisterListener(
								Charger.this, SensorManager.SENSOR_ACCELEROMETER);
					}
					dismissTimer();
					break;
				case MotionEvent.ACTION_UP:
					if (rubb_Restriction()) {
						charge_place.setBackgroundResource(R.drawable.rubbtext);
						shake_enable = false;
						rubb_enable = true;
						blow_enable = false;
						tounge_enable = false;
						tap_enable = false;
						O_touch_enable = false;
						button_layout.setVisibility(View.GONE);
						current_frame.setVisibility(View.VISIBLE);
						shake.setBackgroundResource(R.drawable.shake);
						blow.setBackgroundResource(R.drawable.blow);
						rubb.setBackgroundResource(R.drawable.rub2);
						tap.setBackgroundResource(R.drawable.tap);
						touch_button.setBackgroundResource(R.drawable.touch);
					}
					break;
				}// end of switch
				return false;
			}

		});

		// Unlike the other buttons, the blow press sets blow_enable straight away and stops a
		// running shake, but leaves the counter timers alone.
		blow.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent me) {
				int action = me.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					setDefValue();
					blow.setBackgroundResource(R.drawable.blow2);
					blow_enable = true;

					if (isshaking) {
						cancelshake();

					}
					if (sensorMgr != null) {
						sensorMgr.unregisterListener(
								Charger.this, SensorManager.SENSOR_ACCELEROMETER);
					}
					break;
				case MotionEvent.ACTION_UP:
					if (blow_Restriction()) {

						// Starts microphone polling before the mode flags change. startTimer3
						// ignores the call if polling is already running.
						startTimer3();
						charge_place.setBackgroundResource(R.drawable.blowtext);
						shake_enable = false;
						tap_enable = false;
						tounge_enable = false;
						rubb_enable = false;
						O_touch_enable = false;
						shake.setBackgroundResource(R.drawable.shake);
						button_layout.setVisibility(View.GONE);
						current_frame.setVisibility(View.VISIBLE);
						shake.setBackgroundResource(R.drawable.shake);
						blow.setBackgroundResource(R.drawable.blow2);
						rubb.setBackgroundResource(R.drawable.rub);
						tap.setBackgroundResource(R.drawable.tap);
						touch_button.setBackgroundResource(R.drawable.touch);
					}
					break;
				}// end of switch
				return false;
			}// end on touch

		});

		// The shake press stops microphone polling if it is running, so the recorder is not held
		// while the accelerometer drives the counter.
		shake.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent me) {
				int action = me.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					setDefValue();
					shake.setBackgroundResource(R.drawable.shake2);
					shake_enable = true;
					if (blowing) {
						cancelTimer2();

					}
					break;

				case MotionEvent.ACTION_UP:
					if (shake_Restriction()) {
						tap_enable = false;
						charge_place.setBackgroundResource(R.drawable.shaketext);
						blow_enable = false;
						tounge_enable = false;
						rubb_enable = false;
						O_touch_enable = false;
						shake.setBackgroundResource(R.drawable.shake2);
						blow.setBackgroundResource(R.drawable.blow);
						rubb.setBackgroundResource(R.drawable.rub);
						tap.setBackgroundResource(R.drawable.tap);
						touch_button.setBackgroundResource(R.drawable.touch);
						// Registers at game rate. If the accelerometer cannot be registered, the
						// listener is removed again and no shake will ever trigger.
						sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
						boolean accelSupported = sensorMgr.registerListener(
								Charger.this,
								SensorManager.SENSOR_ACCELEROMETER,
								SensorManager.SENSOR_DELAY_GAME);
						if (!accelSupported) {
							sensorMgr.unregisterListener(Charger.this,
									SensorManager.SENSOR_ACCELEROMETER);

						}
						button_layout.setVisibility(View.GONE);
						current_frame.setVisibility(View.VISIBLE);

					}
					break;
				}// end of switch
				return false;
			}// end on touch

		});

	}
	
	/**
	 * Finishes at once if the update dialog asked to exit or install, and otherwise re-initialises
	 * the ad manager and records the resumed state.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		if (UpdateDialog.exitApp || UpdateDialog.installUpdate) {
			finish();
		}
		addManager.init(4);
		AddManager.activityState = "Resumed";
	}

	/**
	 * Only records the paused state; the timers, the recorder and the sensor keep running until
	 * dismissTimer or onDestroy.
	 */
	@Override
	protected void onPause() {

		
		super.onPause();
	
		AddManager.activityState = "Paused";
	}

	@Override
	protected void onDestroy() {
		// Lets go of what the modes hold: the timers, the accelerometer, the microphone and the sound.
		dismissTimer();
		if (red_enable) {
			cancel_startRedTouch();
		}
		if (sensorMgr != null) {
			sensorMgr.unregisterListener(this, SensorManager.SENSOR_ACCELEROMETER);
		}
		ar.release();
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}

	/**
	 * Ticks rable every 20 ms until back_count runs out; rable then cancels tim.
	 */
	public void startTimer() {
		tim = new Timer();
		mt = new MyTimer();
		tim.schedule(mt, 0, 20);

	}

	public void cancelTimer() {
		tim.cancel();
	}

	class MyTimer extends TimerTask {
		public void run() {
			handler.post(rable);

		}
	}

	/**
	 * Counts back_count down once per tick. At zero it cancels its own timer and sets move_active
	 * and up_active to true again.
	 */
	Runnable rable = new Runnable() {
		public void run() {
			if (back_count > 0) {
				back_count--;

			} else if (back_count <= 0) {
				cancelTimer();
				back_count = 0;
				temp = 0;
				move_active = true;
				up_active = true;

			}
		}
	};

	public void startTimer3() {
		// A second press of blow keeps the polling that is already running.
		if (blowing) {
			return;
		}
		blowing = true;
		tim2 = new Timer();
		mt2 = new MyTimer2();
		// schedule uses fixed delay. Each run blocks inside isBlowing, so the next poll starts 30
		// ms after a loud sample ends the previous run, not on a fixed beat.
		tim2.schedule(mt2, 0, 30);

	}

	/**
	 * Needs tim2 from startTimer3, so every shown caller checks blowing first.
	 */
	public void cancelTimer2() {
		tim2.cancel();
		blowing = false;
		// Ends isBlowing's read loop, which the cancel alone does not stop.
		recorder = false;
	}

	class MyTimer2 extends TimerTask {
		public void run() {
			if (isBlowing()) {
				// blowTimer acts as a latch. Only the first loud reading of a blow picks a band
				// and starts the counter and blow timers. cancelblow opens the latch again once
				// blowcount runs out or the blow is stopped.
				if (blowTimer == "enable") {
					blowTimer = "desable";
					System.out.println("Blow Value=============" + blow_value);
					// Example: a sample of 19500 falls in the middle band, so blowcount becomes
					// 18, the counter period 200 ms and the setting five. rable4 then ticks every
					// 200 ms, reaching 0 after 18 ticks and ending the blow on the 19th, about 3.6
					// s after it started.
					if (blow_value >= 15000 && blow_value < 18000) {
						blowcount = 15;
						touch_action_duration = 150;
						setTheeActive();
					} else if (blow_value >= 18000 && blow_value < 21000) {
						blowcount = 18;
						touch_action_duration = 200;
						setFiveActive();
					} else if (blow_value >= 21000) {
						blowcount = 20;
						touch_action_duration = 300;
						setTenActive();
					}
					blowtimer();
					startMulipalThree();
				}

			}

		}
	}

	/**
	 * Runs on the Timer thread, so it only posts touch to a UI-thread Handler where views may be
	 * changed.
	 */
	class NewTouchAction extends TimerTask {
		public void run() {
			newrubbHandler.post(touch);
		}

	}

	/**
	 * One counter tick. It first steps the red overlay, then either counts up (touch_time, right
	 * digits, rollover into touch_pos_2) or, during a discharge, steps the red count-down.
	 */
	Runnable touch = new Runnable() {

		public void run() {

			// Example: ChangeBattary sets temp_oncharge to 60, so 60 ticks draw red frames while
			// it falls to 0. The next tick hides the overlay and reloads 25.
			if (show_oncharge && temp_oncharge > 0) {

				temp_oncharge = temp_oncharge - 1;
				changeImageRed();

			}

			else if (temp_oncharge <= 1) {
				show_oncharge = false;
				temp_oncharge = 25;
				oncharge.setVisibility(View.GONE);
			}
			if (!discharge_Active) {
				touch_time++;
				changeImage();
				// Redraws the right digits on multiples of 3 while the three setting is active.
				// Because muliple_ten is also true in that setting, multiples of 30 redraw twice.
				if ((touch_time == 3 || touch_time == 6 || touch_time == 9
						|| touch_time == 12 || touch_time == 15
						|| touch_time == 18 || touch_time == 21
						|| touch_time == 24 || touch_time == 27
						|| touch_time == 30 || touch_time == 33
						|| touch_time == 36 || touch_time == 39
						|| touch_time == 42 || touch_time == 45
						|| touch_time == 48 || touch_time == 51
						|| touch_time == 54 || touch_time == 57
						|| touch_time == 60 || touch_time == 63
						|| touch_time == 66 || touch_time == 69
						|| touch_time == 72 || touch_time == 75
						|| touch_time == 78 || touch_time == 81
						|| touch_time == 84 || touch_time == 87
						|| touch_time == 90 || touch_time == 93
						|| touch_time == 96 || touch_time == 99)
						&& muliple_three) {

					// Values below 10 have a single character, so only the ones digit is drawn;
					// changeRightValue2 then picks index 0 instead of 1.
					if (touch_time >= 10) {
						changeRightValue1();
					}
					changeRightValue2();
				}
				// This branch and the ten branch below change touch_action_duration, but the
				// running counter keeps its period; the new value only applies to a timer
				// scheduled later.
				if ((touch_time == 5 || touch_time == 10 || touch_time == 15
						|| touch_time == 20 || touch_time == 25
						|| touch_time == 30 || touch_time == 35
						|| touch_time == 40 || touch_time == 45
						|| touch_time == 50 || touch_time == 55
						|| touch_time == 60 || touch_time == 65
						|| touch_time == 70 || touch_time == 75
						|| touch_time == 80 || touch_time == 85
						|| touch_time == 90 || touch_time == 95)
						&& muliple_five) {
					touch_action_duration = 200;
					System.out
							.println("***************5555555555****************");
					if (touch_time >= 10) {
						changeRightValue1();
					}
					changeRightValue2();
				}
				// Example: at touch_time 100 this branch draws 1 and 0 from the string "100". The
				// rollover block below then sets both digits back to 0.
				if ((touch_time == 10 || touch_time == 20 || touch_time == 30
						|| touch_time == 40 || touch_time == 50
						|| touch_time == 60 || touch_time == 70
						|| touch_time == 80 || touch_time == 90 || touch_time == 100)
						&& muliple_ten) {
					touch_action_duration = 300;
					System.out
							.println("***************101010101010****************");
					if (touch_time >= 10) {
						changeRightValue1();
					}
					changeRightValue2();
				}

				// Rollover: touch_time 100 becomes 0 and touch_pos_2 gains one. With touch_pos_2
				// at 12, for example, count1 shows 1 and count2 shows 2. ChangeBattary then checks
				// for a multiple of 5.
				if (touch_time == 100) {
					count3.setBackgroundResource(R.drawable.num0);
					count4.setBackgroundResource(R.drawable.num0);
					touch_time = 0;
					touch_pos_2++;
					System.out.println("Touch Position==" + touch_pos_2);
					if (touch_pos_2 >= 10) {
						change_left_Value1();
					}
					change_left_Value2();
					ChangeBattary();

				}
			} else {
				// This is when discharging is on
				if (tap_enable) {
					touch_action_duration = 250;
				} else {
					show_Decerement();
				}

			}

		}
	};

	/**
	 * Ticks rable4 every 200 ms to count blowcount down. blowing2 tells dismissTimer there is a
	 * timer to cancel.
	 */
	public void blowtimer() {
		blowing2 = true;
		tim4 = new Timer();
		MyTimer4 mtblow = new MyTimer4();
		tim4.schedule(mtblow, 0, 200);

	}

	/**
	 * Reopens the blowTimer latch as it cancels, so the next loud sample can choose a band again.
	 */
	public void cancelblow() {
		blowing2 = false;
		blowTimer = "enable";
		current_flow.setBackgroundResource(R.drawable.static_current);
		tim4.cancel();
	}

	/**
	 * Lights three segments per stored level for levels 1 to 4. For example, level 3 shows s1 to
	 * s9 and "30%". Any other value leaves every segment and the text as they are in the layout.
	 */
	public void getDefaultBattery() {
		int blevel = setting.getBatteryLevel();
		if (blevel == 1) {
			s1.setVisibility(View.VISIBLE);
			s2.setVisibility(View.VISIBLE);
			s3.setVisibility(View.VISIBLE);
			battary_percent.setText("10%");
		} else {
			if (blevel == 2) {
				s1.setVisibility(View.VISIBLE);
				s2.setVisibility(View.VISIBLE);
				s3.setVisibility(View.VISIBLE);
				s4.setVisibility(View.VISIBLE);
				s5.setVisibility(View.VISIBLE);
				s6.setVisibility(View.VISIBLE);

				battary_percent.setText("20%");
			} else {
				if (blevel == 3) {
					s1.setVisibility(View.VISIBLE);
					s2.setVisibility(View.VISIBLE);
					s3.setVisibility(View.VISIBLE);
					s4.setVisibility(View.VISIBLE);
					s5.setVisibility(View.VISIBLE);
					s6.setVisibility(View.VISIBLE);
					s7.setVisibility(View.VISIBLE);
					s8.setVisibility(View.VISIBLE);
					s9.setVisibility(View.VISIBLE);

					battary_percent.setText("30%");
				} else {

					if (blevel == 4) {
						s1.setVisibility(View.VISIBLE);
						s2.setVisibility(View.VISIBLE);
						s3.setVisibility(View.VISIBLE);
						s4.setVisibility(View.VISIBLE);
						s5.setVisibility(View.VISIBLE);
						s6.setVisibility(View.VISIBLE);
						s7.setVisibility(View.VISIBLE);
						s8.setVisibility(View.VISIBLE);
						s9.setVisibility(View.VISIBLE);
						s10.setVisibility(View.VISIBLE);
						s11.setVisibility(View.VISIBLE);
						s12.setVisibility(View.VISIBLE);
						battary_percent.setText("40%");
					}
				}

			}
		}
	}

	// Reads the microphone until a sample louder than the blow threshold arrives.
	public boolean isBlowing() {
		// This blocks the calling thread in a read loop until a sample above 15000 arrives, or
		// until cancelTimer2 clears recorder, which returns false.
		// MyTimer2 calls it directly on tim2's own thread, not through a Handler, so the UI thread
		// is not held. On return, blow_value is between 15001 and 32768 (the absolute value of a
		// 16-bit sample). The recorder is stopped first so the next call can start recording
		// again.
		recorder = true;
		short audioData[] = new short[minSize];
		ar.startRecording();
		while (recorder) {
			ar.read(audioData, 0, minSize);

			for (short s : audioData) {

				if (Math.abs(s) > 15000) {
					blow_value = Math.abs(s);
					ar.stop();
					recorder = false;
					return true;

				}

			}

		}
		return false;
	}

	public void onAccuracyChanged(int sensor, int accuracy) {

	}

	/**
	 * Accepts a reading at most every 100 ms and turns the change in the axis sum into a speed.
	 * Each shake raises sake_count and the setting, and the first shake of a series also starts
	 * the shake and counter timers.
	 */
	public void onSensorChanged(int sensor, float[] values) {
		if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
			long curTime = System.currentTimeMillis();
			
			if ((curTime - lastUpdate) > 100) {
				long diffTime = (curTime - lastUpdate);
				lastUpdate = curTime;
				x = values[SensorManager.DATA_X];
				y = values[SensorManager.DATA_Y];
				z = values[SensorManager.DATA_Z];
				
                // Example: the sum of the axes moves from 9.8 to 19.8 within 120 ms, so speed is
                // 10 / 120 * 10000, about 833. That is above 700, so it can trigger.
                speed = Math.abs(x + y + z - last_x - last_y - last_z)
						/ diffTime * 10000;

				tempTime++;
				// tempTime counts accepted samples, so at least five samples, about half a second
				// at the 100 ms gate, lie between two triggers.
				if (speed > SHAKE_THRESHOLD && tempTime > 4) {
					tempTime = 0;
					shake_Speed = speed;
					// Example: 833 gives sake_count 10, the three setting and 100 ms. A speed of
					// exactly 1200 matches neither of the first two tests, so it falls into the
					// last branch and gets sake_count 20 and the ten setting.
					if (shake_Speed > 0 && shake_Speed < 1200) {
						sake_count = 10;
						setTheeActive();
						touch_action_duration = 100;
					} else {
						if (shake_Speed > 1200 && shake_Speed < 2000) {
							sake_count = 15;
							setFiveActive();
							touch_action_duration = 150;
						} else {
							sake_count = 20;
							setTenActive();
							touch_action_duration = 200;
						}
					}

					// Same latch as blowTimer. Only the first trigger starts the shake and counter
					// timers, and cancelshake re-opens it when sake_count runs out outside a
					// discharge or the shake is stopped.
					if (shakeTimer == "enable") {
						shakeTimer = "desable";
						shakeTimer();
						startMulipalThree();
					}
				}
				// Updated on every accepted sample, not only on shakes, so speed always compares
				// neighbouring readings.
				last_x = x;
				last_y = y;
				last_z = z;
			}
		}
	}

	/**
	 * Same scheme as changeBLevel, using Stemp: each band raises the level once while its c flag
	 * is 1, then bumps the flag. Values on a band edge, such as 20 or 30, match no band.
	 */
	public void changeBLeveShake() {
		if (Stemp > 10 && Stemp < 20) {
			if (c1 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c1++;
			}
		} else if (Stemp > 20 && Stemp < 30) {
			if (c2 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c2++;
			}

		} else if (Stemp > 30 && Stemp < 40) {
			if (c3 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c3++;
			}

		} else if (Stemp > 40 && Stemp < 50) {
			if (c4 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c4++;
			}

		} else if (Stemp > 50 && Stemp < 60) {
			if (c5 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c5++;
			}

		} else if (Stemp > 60 && Stemp < 70) {
			if (c6 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c6++;
			}

		} else if (Stemp > 70 && Stemp < 80) {
			if (c7 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c7++;
			}

		} else if (Stemp > 80 && Stemp < 90) {
			if (c8 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c8++;
			}

		} else if (Stemp > 90 && Stemp < 100) {
			if (c9 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c9++;
			}

		} else if (Stemp > 100 && Stemp < 140) {
			if (c10 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c10++;
			}

		}
	}

	/**
	 * Shows three segments for each level below the current one, plus one of the next three chosen
	 * by pos2: 3 lights the first, 2 the second and 1 the third. At level 1 it shows s1 to s3
	 * whatever pos2 is. Each level from 1 to 10 also vibrates for 450 ms. Values outside 1 to 10
	 * change no segment.
	 */
	public void setBatteryValue() {
		if (Setting.mode == 1) {
			mp.start();

		}
		// Example: battery_count 4 with pos2 3 shows s1 to s9 plus s10 and "40%"; with pos2 4 the
		// extra segment stays as it was.
		if (Setting.battery_count == 1) {
			s1.setVisibility(View.VISIBLE);
			s2.setVisibility(View.VISIBLE);
			s3.setVisibility(View.VISIBLE);
			battary_percent.setText("10%");
			vibrator.vibrate(450);

		} else {
			if (Setting.battery_count == 2) {
				vibrator.vibrate(450);
				battary_percent.setText("20%");
				s1.setVisibility(View.VISIBLE);
				s2.setVisibility(View.VISIBLE);
				s3.setVisibility(View.VISIBLE);
				if (pos2 == 3) {
					s4.setVisibility(View.VISIBLE);
				}
				if (pos2 == 2) {
					s5.setVisibility(View.VISIBLE);
				}
				if (pos2 == 1) {
					s6.setVisibility(View.VISIBLE);
				}
			} else {
				if (Setting.battery_count == 3) {
					vibrator.vibrate(450);
					battary_percent.setText("30%");
					s1.setVisibility(View.VISIBLE);
					s2.setVisibility(View.VISIBLE);
					s3.setVisibility(View.VISIBLE);
					s4.setVisibility(View.VISIBLE);
					s5.setVisibility(View.VISIBLE);
					s6.setVisibility(View.VISIBLE);
					if (pos2 == 3) {
						s7.setVisibility(View.VISIBLE);
					}
					if (pos2 == 2) {
						s8.setVisibility(View.VISIBLE);
					}
					if (pos2 == 1) {
						s9.setVisibility(View.VISIBLE);
					}

				} else {
					if (Setting.battery_count == 4) {
						vibrator.vibrate(450);
						battary_percent.setText("40%");
						s1.setVisibility(View.VISIBLE);
						s2.setVisibility(View.VISIBLE);
						s3.setVisibility(View.VISIBLE);

						s4.setVisibility(View.VISIBLE);
						s5.setVisibility(View.VISIBLE);
						s6.setVisibility(View.VISIBLE);
						s7.setVisibility(View.VISIBLE);
						s8.setVisibility(View.VISIBLE);
						s9.setVisibility(View.VISIBLE);
						if (pos2 == 3) {
							s10.setVisibility(View.VISIBLE);
						}
						if (pos2 == 2) {
							s11.setVisibility(View.VISIBLE);
						}
						if (pos2 == 1) {
							s12.setVisibility(View.VISIBLE);
						}
					} else {

						if (Setting.battery_count == 5) {
							vibrator.vibrate(450);
							battary_percent.setText("50%");
							s1.setVisibility(View.VISIBLE);
							s2.setVisibility(View.VISIBLE);
							s3.setVisibility(View.VISIBLE);

							s4.setVisibility(View.VISIBLE);
							s5.setVisibility(View.VISIBLE);
							s6.setVisibility(View.VISIBLE);
							s7.setVisibility(View.VISIBLE);
							s8.setVisibility(View.VISIBLE);
							s9.setVisibility(View.VISIBLE);
							s10.setVisibility(View.VISIBLE);
							s11.setVisibility(View.VISIBLE);
							s12.setVisibility(View.VISIBLE);
							if (pos2 == 3) {
								s13.setVisibility(View.VISIBLE);
							}
							if (pos2 == 2) {
								s14.setVisibility(View.VISIBLE);
							}
							if (pos2 == 1) {
								s15.setVisibility(View.VISIBLE);
							}
						} else {
							if (Setting.battery_count == 6) {
								vibrator.vibrate(450);
								battary_percent.setText("60%");
								s1.setVisibility(View.VISIBLE);
								s2.setVisibility(View.VISIBLE);
								s3.setVisibility(View.VISIBLE);

								s4.setVisibility(View.VISIBLE);
								s5.setVisibility(View.VISIBLE);
								s6.setVisibility(View.VISIBLE);
								s7.setVisibility(View.VISIBLE);
								s8.setVisibility(View.VISIBLE);
								s9.setVisibility(View.VISIBLE);
								s10.setVisibility(View.VISIBLE);
								s11.setVisibility(View.VISIBLE);
								s12.setVisibility(View.VISIBLE);
								s13.setVisibility(View.VISIBLE);
								s14.setVisibility(View.VISIBLE);
								s15.setVisibility(View.VISIBLE);
								if (pos2 == 3) {
									s16.setVisibility(View.VISIBLE);
								}
								if (pos2 == 2) {
									s17.setVisibility(View.VISIBLE);
								}
								if (pos2 == 1) {
									s18.setVisibility(View.VISIBLE);
								}
							} else {
								if (Setting.battery_count == 7) {
									vibrator.vibrate(450);
									battary_percent.setText("70%");
									s1.setVisibility(View.VISIBLE);
									s2.setVisibility(View.VISIBLE);
									s3.setVisibility(View.VISIBLE);

									s4.setVisibility(View.VISIBLE);
									s5.setVisibility(View.VISIBLE);
									s6.setVisibility(View.VISIBLE);
									s7.setVisibility(View.VISIBLE);
									s8.setVisibility(View.VISIBLE);
									s9.setVisibility(View.VISIBLE);
									s10.setVisibility(View.VISIBLE);
									s11.setVisibility(View.VISIBLE);
									s12.setVisibility(View.VISIBLE);
									s13.setVisibility(View.VISIBLE);
									s14.setVisibility(View.VISIBLE);
									s15.setVisibility(View.VISIBLE);
									s16.setVisibility(View.VISIBLE);
									s17.setVisibility(View.VISIBLE);
									s18.setVisibility(View.VISIBLE);
									if (pos2 == 3) {
										s19.setVisibility(View.VISIBLE);
									}
									if (pos2 == 2) {
										s20.setVisibility(View.VISIBLE);
									}
									if (pos2 == 1) {
										s21.setVisibility(View.VISIBLE);
									}
								} else {
									if (Setting.battery_count == 8) {
										vibrator.vibrate(450);
										battary_percent.setText("80%");
										s1.setVisibility(View.VISIBLE);
										s2.setVisibility(View.VISIBLE);
										s3.setVisibility(View.VISIBLE);

										s4.setVisibility(View.VISIBLE);
										s5.setVisibility(View.VISIBLE);
										s6.setVisibility(View.VISIBLE);
										s7.setVisibility(View.VISIBLE);
										s8.setVisibility(View.VISIBLE);
										s9.setVisibility(View.VISIBLE);
										s10.setVisibility(View.VISIBLE);
										s11.setVisibility(View.VISIBLE);
										s12.setVisibility(View.VISIBLE);
										s13.setVisibility(View.VISIBLE);
										s14.setVisibility(View.VISIBLE);
										s15.setVisibility(View.VISIBLE);
										s16.setVisibility(View.VISIBLE);
										s17.setVisibility(View.VISIBLE);
										s18.setVisibility(View.VISIBLE);

										s19.setVisibility(View.VISIBLE);
										s20.setVisibility(View.VISIBLE);
										s21.setVisibility(View.VISIBLE);
										if (pos2 == 3) {
											s22.setVisibility(View.VISIBLE);
										}
										if (pos2 == 2) {
											s23.setVisibility(View.VISIBLE);
										}
										if (pos2 == 1) {
											s24.setVisibility(View.VISIBLE);
										}
									} else {
										if (Setting.battery_count == 9) {
											vibrator.vibrate(450);
											battary_percent.setText("90%");
											s1.setVisibility(View.VISIBLE);
											s2.setVisibility(View.VISIBLE);
											s3.setVisibility(View.VISIBLE);

											s4.setVisibility(View.VISIBLE);
											s5.setVisibility(View.VISIBLE);
											s6.setVisibility(View.VISIBLE);
											s7.setVisibility(View.VISIBLE);
											s8.setVisibility(View.VISIBLE);
											s9.setVisibility(View.VISIBLE);
											s10.setVisibility(View.VISIBLE);
											s11.setVisibility(View.VISIBLE);
											s12.setVisibility(View.VISIBLE);
											s13.setVisibility(View.VISIBLE);
											s14.setVisibility(View.VISIBLE);
											s15.setVisibility(View.VISIBLE);
											s16.setVisibility(View.VISIBLE);
											s17.setVisibility(View.VISIBLE);
											s18.setVisibility(View.VISIBLE);

											s19.setVisibility(View.VISIBLE);
											s20.setVisibility(View.VISIBLE);
											s21.setVisibility(View.VISIBLE);
											s22.setVisibility(View.VISIBLE);
											s23.setVisibility(View.VISIBLE);
											s24.setVisibility(View.VISIBLE);
											if (pos2 == 3) {
												s25.setVisibility(View.VISIBLE);
											}
											if (pos2 == 2) {
												s26.setVisibility(View.VISIBLE);
											}
											if (pos2 == 1) {
												s27.setVisibility(View.VISIBLE);
											}
										} else {
											if (Setting.battery_count == 10) {
												vibrator.vibrate(450);
												battary_percent.setText("100%");

												s1.setVisibility(View.VISIBLE);
												s2.setVisibility(View.VISIBLE);
												s3.setVisibility(View.VISIBLE);

												s4.setVisibility(View.VISIBLE);
												s5.setVisibility(View.VISIBLE);
												s6.setVisibility(View.VISIBLE);
												s7.setVisibility(View.VISIBLE);
												s8.setVisibility(View.VISIBLE);
												s9.setVisibility(View.VISIBLE);
												s10.setVisibility(View.VISIBLE);
												s11.setVisibility(View.VISIBLE);
												s12.setVisibility(View.VISIBLE);
												s13.setVisibility(View.VISIBLE);
												s14.setVisibility(View.VISIBLE);
												s15.setVisibility(View.VISIBLE);
												s16.setVisibility(View.VISIBLE);
												s17.setVisibility(View.VISIBLE);
												s18.setVisibility(View.VISIBLE);

												s19.setVisibility(View.VISIBLE);
												s20.setVisibility(View.VISIBLE);
												s21.setVisibility(View.VISIBLE);
												s22.setVisibility(View.VISIBLE);
												s23.setVisibility(View.VISIBLE);
												s24.setVisibility(View.VISIBLE);
												
												s25.setVisibility(View.VISIBLE);
												s26.setVisibility(View.VISIBLE);
												s27.setVisibility(View.VISIBLE);
												if (pos2 == 3) {
													s28.setVisibility(View.VISIBLE);
												}
												if (pos2 == 2) {
													s29.setVisibility(View.VISIBLE);
												}
												if (pos2 == 1) {
													s30.setVisibility(View.VISIBLE);
												}
												// Reaching 100% resets the counter to 1 and opens
												// the dialog, whose OK button finishes this
												// Activity.
												Setting.battery_count = 1;
												showPrompt("Battery Full");
											}

										}

									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the c flags that changeBLevel, changeBLeveShake and changeBLeveBlow test. A band raises
	 * the level only while its flag equals 1, and raising bumps the flag, so a band fires at most
	 * once per setDefValue call.
	 */
	public void setDefValue() {
		c1 = 1;
		c2 = 1;
		c3 = 1;
		c4 = 1;
		c5 = 1;
		c6 = 1;
		c7 = 1;
		c8 = 8;
		c9 = 1;
		c10 = 1;

	}

	/**
	 * Raises the level once per band of temp, guarded by c1 to c10. Example: at temp 250 with c1
	 * still 1, battery_count goes up and c1 becomes 2, so later values from 201 to 399 do nothing.
	 * Values exactly on an edge, such as 400, match no band.
	 */
	public void changeBLevel() {
		if (temp > 200 && temp < 400) {
			if (c1 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c1++;
			}
		} else if (temp > 400 && temp < 500) {
			if (c2 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c2++;
			}

		} else if (temp > 500 && temp < 600) {
			if (c3 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c3++;
			}

		} else if (temp > 600 && temp < 800) {
			if (c4 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c4++;
			}

		} else if (temp > 800 && temp < 900) {
			if (c5 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c5++;
			}

		} else if (temp > 900 && temp < 1000) {
			if (c6 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c6++;
			}

		} else if (temp > 1000 && temp < 1100) {
			if (c7 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c7++;
			}

		} else if (temp > 1100 && temp < 1200) {
			if (c8 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c8++;
			}

		} else if (temp > 1200 && temp < 1400) {
			if (c9 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c9++;
			}

		} else if (temp > 1400 && temp < 1500) {
			if (c10 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c10++;
			}

		}
	}

	class MyTimer3 extends TimerTask {
		public void run() {
			handler3.post(rable3);
		}
	}

	/**
	 * Ticks rable3 every 200 ms until sake_count runs out.
	 */
	public void shakeTimer() {
		tim3 = new Timer();
		MyTimer3 mtsake = new MyTimer3();
		tim3.schedule(mtsake, 0, 200);

	}

	/**
	 * Needs tim3 from shakeTimer; the shown callers check isshaking or run inside tim3's own task.
	 */
	public void cancelshake() {

		tim3.cancel();
		shakeTimer = "enable";
	}

	/**
	 * Each run waits in isBlowing for a loud sample or a cancel. A loud sample sets check to 60,
	 * each run takes one off, and zero refills it to 10.
	 */
	Runnable rable2 = new Runnable() {
		public void run() {
			if (isBlowing()) {
				check = 60;
			}
			if (check > 0) {
				check--;

			}
			if (check <= 0) {

				check = 10;
			}
		}
	};

	/**
	 * Example: with sake_count 10 the first ten ticks count it to 0 and the eleventh stops the
	 * shake, about 2 s after it started. During a discharge it keeps ticking at 0 and only stops
	 * once the discharge has ended.
	 */
	Runnable rable3 = new Runnable() {
		public void run() {

			isshaking = true;
			change_RubbCount();
			if (sake_count > 0) {
				sake_count--;
			} else if (sake_count <= 0) {

				if (!discharge_Active) {

					current_flow.setBackgroundResource(R.drawable.static_current);
					cancelshake();
					cancel_NewTouchAction();
					sake_count = 0;
					shakeTimer = "enable";
					isshaking = false;

				}
			}
		}
	};

	class MyTimer4 extends TimerTask {
		public void run() {
			handler4.post(rable4);
		}
	}

	/**
	 * Same shape as rable3: during a discharge the blow does not end at 0, so the counter stays
	 * alive until the count-down finishes.
	 */
	Runnable rable4 = new Runnable() {
		public void run() {
			Btemp++;
			if (blowcount > 0) {
				blowcount--;
			} else if (blowcount <= 0) {

				if (!discharge_Active) {

					cancelblow();
					current_flow
							.setBackgroundResource(R.drawable.static_current);
					cancel_NewTouchAction();
					blowcount = 0;
					blowTimer = "enable";
				}
			}
		}
	};

	/**
	 * Bands over Btemp, which rises by one per 200 ms blow tick. For example, 46 ticks, about 9 s
	 * of blowing, reach the first band, which raises the level once while c1 is 1.
	 */
	public void changeBLeveBlow() {

		if (Btemp > 45 && Btemp < 90) {
			if (c1 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c1++;
			}
		} else if (Btemp > 90 && Btemp < 150) {
			if (c2 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c2++;
			}

		} else if (Btemp > 150 && Btemp < 200) {
			if (c3 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c3++;
			}

		} else if (Btemp > 200 && Btemp < 255) {
			if (c4 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c4++;
			}

		} else if (Btemp > 255 && Btemp < 301) {
			if (c5 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c5++;
			}

		} else if (Btemp > 301 && Btemp < 355) {
			if (c6 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c6++;
			}

		} else if (Btemp > 355 && Btemp < 422) {
			if (c7 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c7++;
			}

		} else if (Btemp > 422 && Btemp < 500) {
			if (c8 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c8++;
			}

		} else if (Btemp > 500 && Btemp < 570) {
			if (c9 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c9++;
			}

		} else if (Btemp > 570 && Btemp < 650) {
			if (c10 == 1) {
				Setting.battery_count++;
				setBatteryValue();
				c10++;
			}

		}

	}

	/**
	 * Stops every timer before passing the key on, so no task keeps posting to views after the
	 * back key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			dismissTimer();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops each running source that its flag reports. The recorder is stopped after cancelTimer2
	 * clears recorder, so isBlowing leaves its loop after its current read returns.
	 */
	public void dismissTimer() {
		if (blowing) {
			cancelTimer2();
			ar.stop();

		}
		if (blowing2) {
			cancelblow();
		}
		if (isshaking) {
			cancelshake();
		}
		if (numbertimer_Active) {
			cancel_NewTouchAction();
		}

	}

	/**
	 * The OK button both dismisses the dialog and finishes this Activity; the only shown caller is
	 * the full-battery case.
	 */
	public void showPrompt(String msg) {
		AlertDialog prompt;
		prompt = new AlertDialog.Builder(this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
				finish();
			}
		});
		prompt.show();

	}

	/**
	 * Makes the first 28 segments visible at once.
	 */
	public void vis() {
		s1.setVisibility(View.VISIBLE);
		s2.setVisibility(View.VISIBLE);
		s3.setVisibility(View.VISIBLE);

		s4.setVisibility(View.VISIBLE);
		s5.setVisibility(View.VISIBLE);
		s6.setVisibility(View.VISIBLE);
		s7.setVisibility(View.VISIBLE);
		s8.setVisibility(View.VISIBLE);
		s9.setVisibility(View.VISIBLE);
		s10.setVisibility(View.VISIBLE);
		s11.setVisibility(View.VISIBLE);
		s12.setVisibility(View.VISIBLE);
		s13.setVisibility(View.VISIBLE);
		s14.setVisibility(View.VISIBLE);
		s15.setVisibility(View.VISIBLE);
		s16.setVisibility(View.VISIBLE);
		s17.setVisibility(View.VISIBLE);
		s18.setVisibility(View.VISIBLE);
		s19.setVisibility(View.VISIBLE);
		s20.setVisibility(View.VISIBLE);
		s21.setVisibility(View.VISIBLE);
		s22.setVisibility(View.VISIBLE);
		s23.setVisibility(View.VISIBLE);
		s24.setVisibility(View.VISIBLE);

		s25.setVisibility(View.VISIBLE);
		s26.setVisibility(View.VISIBLE);
		s27.setVisibility(View.VISIBLE);

		s28.setVisibility(View.VISIBLE);

	}

	// Rubb count timer

	public void rubbTimer() {
		// Samples the rub every 500 ms through rubb_Runnable; cancel_Rubb_Timer stops it on
		// release.
		rubbtimer = new Timer();
		rtimer = new RubbTimer();
		rubbtimer.schedule(rtimer, 0, 500);
	}

	public void cancel_Rubb_Timer() {
		// Null until the first rub move starts the sampler.
		if (rubbtimer != null) {
			rubbtimer.cancel();
		}
	}

	class RubbTimer extends TimerTask {
		@Override
		public void run() {
			rubbhandler.post(rubb_Runnable);
		}
	}

	/**
	 * Works out the setting from the last 500 ms of moves, then advances the count_rub_incriment
	 * that change_RubbCount displays.
	 */
	Runnable rubb_Runnable = new Runnable() {
		public void run() {
			get_last_count();
			count_rub_incriment++;
		}
	};

	/**
	 * Chooses digits and a current frame from diff, alternating between two pairs per band as
	 * temp2 cycles. Example: diff 35 falls in the 32 to 38 band; with temp2 at 0 or 1, count4
	 * shows 3, count3 shows 6, current3 is drawn and count_rub_incriment becomes 5. A negative
	 * diff only restores the static image.
	 */
	public void change_Image() {
		if (diff >= 45) {
			if (temp2 > 3) {
				temp2 = 0;
			}
			if (temp2 >= 0 && temp2 <= 1) {
				count4.setBackgroundResource(R.drawable.num8);
				count3.setBackgroundResource(R.drawable.num5);
				count_rub_incriment = 9;
				current_flow.setBackgroundResource(R.drawable.current7);
				temp2 = temp2 + 1;
			} else if (temp2 > 1 && temp2 <= 3) {
				count4.setBackgroundResource(R.drawable.num9);
				count3.setBackgroundResource(R.drawable.num4);
				count_rub_incriment = 8;
				current_flow.setBackgroundResource(R.drawable.current8);
				temp2 = temp2 + 1;
			}
		} else if (diff < 45 && diff >= 39) {
			if (temp2 > 3) {
				temp2 = 0;
			}
			if (temp2 >= 0 && temp2 <= 1) {
				count4.setBackgroundResource(R.drawable.num6);
				count3.setBackgroundResource(R.drawable.num8);
				count_rub_incriment = 7;
				current_flow.setBackgroundResource(R.drawable.current5);
				temp2 = temp2 + 1;
			} else if (temp2 > 1 && temp2 <= 3) {
				count4.setBackgroundResource(R.drawable.num7);
				count3.setBackgroundResource(R.drawable.num9);
				count_rub_incriment = 6;
				current_flow.setBackgroundResource(R.drawable.current6);
				temp2 = temp2 + 1;
			}
		} else if (diff < 39 && diff >= 32) {
			if (temp2 > 3) {
				temp2 = 0;
			}
			if (temp2 >= 0 && temp2 <= 1) {
				count4.setBackgroundResource(R.drawable.num3);
				count3.setBackgroundResource(R.drawable.num6);
				current_flow.setBackgroundResource(R.drawable.current3);
				count_rub_incriment = 5;
				temp2 = temp2 + 1;
			} else if (temp2 > 1 && temp2 <= 3) {
				count4.setBackgroundResource(R.drawable.num4);
				count3.setBackgroundResource(R.drawable.num2);
				current_flow.setBackgroundResource(R.drawable.current4);
				count_rub_incriment = 4;
				temp2 = temp2 + 1;
			}
		} else if (diff < 32 && diff >= 0) {
			if (temp2 > 3) {
				temp2 = 0;
			}
			if (temp2 >= 0 && temp2 <= 1) {
				count4.setBackgroundResource(R.drawable.num1);
				count3.setBackgroundResource(R.drawable.num1);
				current_flow.setBackgroundResource(R.drawable.current1);
				count_rub_incriment = 3;
				temp2 = temp2 + 1;
			} else if (temp2 > 1 && temp2 <= 3) {
				current_flow.setBackgroundResource(R.drawable.current2);
				count4.setBackgroundResource(R.drawable.num2);
				count3.setBackgroundResource(R.drawable.num5);
				count_rub_incriment = 2;
				temp2 = temp2 + 1;
			}
		} else {
			current_flow.setBackgroundResource(R.drawable.static_current);
		}
		temp = temp + 1;
		changeBLevel();
	}

	/**
	 * Grades the interval since the previous call into digits and a current frame, then adds 30 to
	 * temp. Example: 350 ms gives current6, a 7 and a 5; seven such calls take temp from 0 to 210,
	 * into changeBLevel's first band. Intervals on an edge, such as exactly 100 ms, reach the
	 * final fallback.
	 */
	public void touchAction() {

		new_Time = System.currentTimeMillis() - old_Time;
		old_Time = System.currentTimeMillis();

		if (new_Time > 0 && new_Time < 100) {
			current_flow.setBackgroundResource(R.drawable.current8);
			count2.setBackgroundResource(R.drawable.num9);
			count4.setBackgroundResource(R.drawable.num7);
		} else if (new_Time > 100 && new_Time < 300) {
			current_flow.setBackgroundResource(R.drawable.current7);
			count2.setBackgroundResource(R.drawable.num8);
			count4.setBackgroundResource(R.drawable.num6);
		} else {

			if (new_Time > 300 && new_Time < 450) {
				current_flow.setBackgroundResource(R.drawable.current6);
				count2.setBackgroundResource(R.drawable.num7);
				count4.setBackgroundResource(R.drawable.num5);
			} else if (new_Time > 450 && new_Time < 600) {
				current_flow.setBackgroundResource(R.drawable.current5);
				count2.setBackgroundResource(R.drawable.num6);
				count4.setBackgroundResource(R.drawable.num4);
			} else if (new_Time > 600 && new_Time < 700) {
				current_flow.setBackgroundResource(R.drawable.current4);
				count2.setBackgroundResource(R.drawable.num5);
				count4.setBackgroundResource(R.drawable.num3);
			} else if (new_Time > 700 && new_Time < 900) {
				current_flow.setBackgroundResource(R.drawable.current3);
				count2.setBackgroundResource(R.drawable.num4);
				count4.setBackgroundResource(R.drawable.num2);
			}

			else {
				current_flow.setBackgroundResource(R.drawable.current2);
				count2.setBackgroundResource(R.drawable.num3);
				count4.setBackgroundResource(R.drawable.num2);
			}

		}

		temp = temp + 30;
		changeBLevel();
	}

	/**
	 * A diff of 54 matches no band and leaves the setting unchanged. Values from 65 to 68 match
	 * both later checks and end with the ten setting and 20 ms, because that check runs last.
	 */
	public void get_last_count() {

		diff = rubb_count - rubb_count2;
		rubb_count2 = rubb_count;
		System.out.println("Diffrece========*************========" + diff);
		if (diff >= 25 && diff <= 53) {
			setTheeActive();
			touch_action_duration = 40;

		}
		if (diff >= 55 && diff <= 68) {
			setFiveActive();
			touch_action_duration = 30;
		}

		if (diff >= 65) {
			setTenActive();
			touch_action_duration = 20;
		}
	}

	/**
	 * Maps count_rub_incriment to the count2 digit. At 9 it shows 999 and wraps the value to 1.
	 * Values 0 and 1 leave the display unchanged.
	 */
	public void change_RubbCount() {
		if (count_rub_incriment == 2) {
			count2.setBackgroundResource(R.drawable.num1);
		} else if (count_rub_incriment == 3) {
			count2.setBackgroundResource(R.drawable.num2);
		} else if (count_rub_incriment == 4) {
			count2.setBackgroundResource(R.drawable.num3);
		} else if (count_rub_incriment == 5) {
			count2.setBackgroundResource(R.drawable.num4);
		} else if (count_rub_incriment == 6) {
			count2.setBackgroundResource(R.drawable.num5);
		} else if (count_rub_incriment == 7) {
			count2.setBackgroundResource(R.drawable.num7);
		} else if (count_rub_incriment == 8) {
			count2.setBackgroundResource(R.drawable.num8);
		} else if (count_rub_incriment == 9) {
			count2.setBackgroundResource(R.drawable.num9);
			count3.setBackgroundResource(R.drawable.num9);
			count4.setBackgroundResource(R.drawable.num9);
			count_rub_incriment = 1;
		}

	}

	/**
	 * For any file type other than "2", restrictions stays unset; the && in each *_Restriction
	 * method then short-circuits, so it is never indexed.
	 */
	public void restrictApp() {
		fileType = config.getFTYPE();
		if (fileType.equals("2")) {
			String restrictionString = engineIO.getAppRestrictions();
			if (restrictionString.indexOf("*") != -1) {
				restrictions = engineIO.splitString(restrictionString, "*");
			}
		}
	}

	/**
	 * A blocked touch mode shows the buy dialog and falls back to touch flags with the touch
	 * button highlighted. It returns false, so the caller skips its own mode switch.
	 */
	public boolean touch_Restriction() {
		boolean allow = false;
		if (fileType.equals("2") && restrictions[0].equals("1")) {
			showBuyPrompt();
			blow.setBackgroundResource(R.drawable.blow);
			shake.setBackgroundResource(R.drawable.shake);
			rubb.setBackgroundResource(R.drawable.rub);
			tap.setBackgroundResource(R.drawable.tap);
			touch_button.setBackgroundResource(R.drawable.touch2);
			shake_enable = false;
			O_touch_enable = true;
			blow_enable = false;
			rubb_enable = false;
			tap_enable = false;
		} else {
			allow = true;
		}
		return allow;
	}

	public boolean blow_Restriction() {
		boolean allow = false;
		if (fileType.equals("2") && restrictions[3].equals("1")) {
			showBuyPrompt();
			blow.setBackgroundResource(R.drawable.blow);
			shake.setBackgroundResource(R.drawable.shake);
			rubb.setBackgroundResource(R.drawable.rub);
			tap.setBackgroundResource(R.drawable.tap);
			touch_button.setBackgroundResource(R.drawable.touch2);
			shake_enable = false;
			O_touch_enable = true;
			blow_enable = false;
			rubb_enable = false;
			tap_enable = false;
		} else {
			allow = true;
		}
		return allow;
	}

	/**
	 * When blocked, shake and rub fall back to tap mode rather than touch, and leave
	 * O_touch_enable as it was.
	 */
	public boolean shake_Restriction() {
		boolean allow = false;
		if (fileType.equals("2") && restrictions[4].equals("1")) {
			showBuyPrompt();
			blow.setBackgroundResource(R.drawable.blow);
			shake.setBackgroundResource(R.drawable.shake);
			rubb.setBackgroundResource(R.drawable.rub);
			tap.setBackgroundResource(R.drawable.tap);
			touch_button.setBackgroundResource(R.drawable.touch2);
			shake_enable = false;
			blow_enable = false;
			rubb_enable = false;
			tap_enable = true;
		} else {
			allow = true;
		}
		return allow;

	}

	public boolean rubb_Restriction() {
		boolean allow = false;
		if (fileType.equals("2") && restrictions[2].equals("1")) {
			showBuyPrompt();
			blow.setBackgroundResource(R.drawable.blow);
			shake.setBackgroundResource(R.drawable.shake);
			rubb.setBackgroundResource(R.drawable.rub);
			tap.setBackgroundResource(R.drawable.tap);
			touch_button.setBackgroundResource(R.drawable.touch2);
			shake_enable = false;
			blow_enable = false;
			rubb_enable = false;
			tap_enable = true;
		} else {
			allow = true;
		}
		return allow;

	}

	/**
	 * Example in one process: the file is missing at first, so readFile gives "1"; the first three
	 * releases are allowed and write "1", "2" and "3". The fourth finds "3" and is blocked. The
	 * buy dialog then opens only while show_Prompt is true, so repeated releases do not stack
	 * dialogs.
	 */
	public boolean tap_Restriction() {
		boolean allow = false;
		if (fileType.equals("2") && restrictions[1].equals("1")) {
			String tapStatus = readFile("MAX_USE.txt");

			if (tapStatus.equals("3") || max_Rubb_Use >= 3) {
				blow.setBackgroundResource(R.drawable.blow);
				shake.setBackgroundResource(R.drawable.shake);
				rubb.setBackgroundResource(R.drawable.rub);
				tap.setBackgroundResource(R.drawable.tap2);
				touch_button.setBackgroundResource(R.drawable.touch2);
				shake_enable = false;
				blow_enable = false;
				rubb_enable = false;
				tap_enable = true;

				if (show_Prompt) {
					showBuyPrompt();
					show_Prompt = false;
				}

			} else {
				allow = true;
			}
		} else {
			allow = true;
		}
		return allow;

	}

	/**
	 * Each of the three buttons sets show_Prompt back to true, so tap_Restriction may show the
	 * dialog again later. More apps opens the URL from AppConstants through an ACTION_VIEW intent.
	 */
	public void showBuyPrompt() {
		AlertDialog prompt;
		prompt = new AlertDialog.Builder(this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(featurePrompt);
		prompt.setButton("Buy", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
				show_Prompt = true;
				engineIO.handleBuyApp(Charger.this);
			}
		});
		prompt.setButton3("More apps", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
				show_Prompt = true;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(AppConstants.free_apps_url));
				startActivity(intent);

			}
		});
		prompt.setButton2("Cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
				show_Prompt = true;
			}
		});
		prompt.show();
	}

	/**
	 * Reads at most 30 characters and trims them. A missing file is created with "1"; the result
	 * of the retry is not used, and the method returns "1" on that path and on any other
	 * IOException.
	 */
	public String readFile(String filename) {

		try {
			FileInputStream fIn = openFileInput(filename);
			InputStreamReader isr = new InputStreamReader(fIn);
			char[] inputBuffer = new char[30];
			isr.read(inputBuffer);
			String readString = new String(inputBuffer);
			String returnString = readString.trim();
			Log.v("Test", "Data from file " + filename + "  is =  "
					+ returnString);
			return returnString;

		} catch (FileNotFoundException e) {
			writeFile(filename, "1");
			readFile(filename);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return "1";
	}

	/**
	 * MODE_PRIVATE replaces the file's content, so it always holds only the last value written.
	 */
	public void writeFile(String filename, String value) {
		try {
			Log.v(value, "data written in file " + filename + " is = " + value);
			FileOutputStream fOut = openFileOutput(filename,
					MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(value);
			osw.flush();
			osw.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * Runs touch immediately and then every touch_action_duration ms. Timer.schedule rejects a
	 * period of zero or less, so callers set the duration first.
	 */
	public void startMulipalThree() {
		numbertimer_Active = true;
		newTouch = new Timer();
		new_Touch = new NewTouchAction();
		newTouch.schedule(new_Touch, 0, touch_action_duration);

	}

	/**
	 * Stops the counter task held in new_Touch, with its timer, and hides the overlay.
	 * numbertimer_Active tells dismissTimer and the tap listener whether there is a task to
	 * cancel. Both stay null until the first counter starts.
	 */
	public void cancel_NewTouchAction() {
		if (new_Touch != null) {
			new_Touch.cancel();
			newTouch.cancel();
		}
		numbertimer_Active = false;
		oncharge.setVisibility(View.GONE);
	}

	/**
	 * Example of the temp2 cycle: 1 draws the first frame and 2 and 3 draw the second; 4 resets to
	 * 0 and draws nothing, then it becomes 1 again. The setting picks the frame pair, and with
	 * only ten active it is current8 and current9. Each call also adds one to temp.
	 */
	public void changeImage() {

		if (temp2 > 0 && temp2 <= 1) {

			if (muliple_three) {
				current_flow.setBackgroundResource(R.drawable.current1);
			} else {
				if (muliple_five) {
					current_flow.setBackgroundResource(R.drawable.current4);

				} else {
					if (muliple_ten) {
						current_flow.setBackgroundResource(R.drawable.current8);
					}

					else {
						current_flow.setBackgroundResource(R.drawable.current6);
					}
				}

			}

		} else if (temp2 > 1 && temp2 <= 3) {

			if (muliple_three) {
				current_flow.setBackgroundResource(R.drawable.current2);
			} else {
				if (muliple_five) {
					current_flow.setBackgroundResource(R.drawable.current5);

				} else {
					if (muliple_ten) {
						current_flow.setBackgroundResource(R.drawable.current9);
					}

					else {
						current_flow.setBackgroundResource(R.drawable.current7);
					}
				}
			}

		} else if (temp2 > 3) {
			temp2 = 0;

		}

		temp2 = temp2 + 1;
		temp = temp + 1;
	}

	/**
	 * Draws the tens digit of touch_pos_2 from the first character of its decimal string; the
	 * caller only calls it from 10 upward.
	 */
	public void change_left_Value1() {

		left_value = touch_pos_2 + "";
		if (left_value.charAt(0) == '0') {
			count1.setBackgroundResource(R.drawable.num0);
		} else {
			if (left_value.charAt(0) == '1') {
				count1.setBackgroundResource(R.drawable.num1);
			} else {
				if (left_value.charAt(0) == '2') {
					count1.setBackgroundResource(R.drawable.num2);
				} else {
					if (left_value.charAt(0) == '3') {
						count1.setBackgroundResource(R.drawable.num3);
					} else {

						if (left_value.charAt(0) == '4') {
							count1.setBackgroundResource(R.drawable.num4);
						} else {
							if (left_value.charAt(0) == '5') {
								count1.setBackgroundResource(R.drawable.num5);
							} else {
								if (left_value.charAt(0) == '6') {
									count1.setBackgroundResource(R.drawable.num6);
								} else {
									if (left_value.charAt(0) == '7') {
										count1.setBackgroundResource(R.drawable.num7);
									} else {
										if (left_value.charAt(0) == '8') {
											count1.setBackgroundResource(R.drawable.num8);
										} else {

											if (left_value.charAt(0) == '9') {
												count1.setBackgroundResource(R.drawable.num9);
											}
										}

									}

								}

							}
						}
					}
				}
			}
		}

	}

	/**
	 * Draws the ones digit of touch_pos_2: the only character below 10 and the second one from 10
	 * to 99.
	 */
	public void change_left_Value2() {

		left_value = touch_pos_2 + "";
		int stringCharacter = 0;
		if (touch_pos_2 <= 9) {
			stringCharacter = 0;
		} else {
			stringCharacter = 1;
		}
		if (left_value.charAt(stringCharacter) == '0') {
			count2.setBackgroundResource(R.drawable.num0);
		} else {
			if (left_value.charAt(stringCharacter) == '1') {
				count2.setBackgroundResource(R.drawable.num1);
			} else {
				if (left_value.charAt(stringCharacter) == '2') {
					count2.setBackgroundResource(R.drawable.num2);
				} else {
					if (left_value.charAt(stringCharacter) == '3') {
						count2.setBackgroundResource(R.drawable.num3);
					} else {

						if (left_value.charAt(stringCharacter) == '4') {
							count2.setBackgroundResource(R.drawable.num4);
						} else {
							if (left_value.charAt(stringCharacter) == '5') {
								count2.setBackgroundResource(R.drawable.num5);
							} else {
								if (left_value.charAt(stringCharacter) == '6') {
									count2.setBackgroundResource(R.drawable.num6);
								} else {
									if (left_value.charAt(stringCharacter) == '7') {
										count2.setBackgroundResource(R.drawable.num7);
									} else {
										if (left_value.charAt(stringCharacter) == '8') {
											count2.setBackgroundResource(R.drawable.num8);
										} else {
											if (left_value
													.charAt(stringCharacter) == '9') {
												count2.setBackgroundResource(R.drawable.num9);
											}
										}

									}

								}

							}
						}
					}
				}
			}
		}

	}

	/**
	 * On touch_pos_2 5, 10 and so on up to 50, it raises the level and starts a discharge: 60 red
	 * frames, count-down from pos2 4 and pos3 9, and 250 ms for timers scheduled later. Example:
	 * at a 40 ms period, reaching 5 takes 500 ticks, about 20 s. In tap mode it swaps the counter
	 * for the red timer.
	 */
	public void ChangeBattary() {

		if (touch_pos_2 == 5 || touch_pos_2 == 10 || touch_pos_2 == 15
				|| touch_pos_2 == 20 || touch_pos_2 == 25 || touch_pos_2 == 30
				|| touch_pos_2 == 35 || touch_pos_2 == 40 || touch_pos_2 == 45
				|| touch_pos_2 == 50) {
			Setting.battery_count++;
			setBatteryValue();
			temp_oncharge = 60;
			discharge_Active = true;
			pos2 = 4;
			pos3 = 9;
			show_oncharge = true;
			touch_action_duration = 250;
			oncharge.setVisibility(View.VISIBLE);
			if (tap_enable) {
				tap_enable = false;
				cancel_NewTouchAction();
				startRedTouch();
			}

		}
	}

	/**
	 * Draws the tens digit of touch_time; touch only calls it when touch_time is 10 or more.
	 */
	public void changeRightValue1() {

		right_value = touch_time + "";
		if (right_value.charAt(0) == '0') {
			count3.setBackgroundResource(R.drawable.num0);
		} else {
			if (right_value.charAt(0) == '1') {
				count3.setBackgroundResource(R.drawable.num1);
			} else {
				if (right_value.charAt(0) == '2') {
					count3.setBackgroundResource(R.drawable.num2);
				} else {
					if (right_value.charAt(0) == '3') {
						count3.setBackgroundResource(R.drawable.num3);
					} else {

						if (right_value.charAt(0) == '4') {
							count3.setBackgroundResource(R.drawable.num4);
						} else {
							if (right_value.charAt(0) == '5') {
								count3.setBackgroundResource(R.drawable.num5);
							} else {
								if (right_value.charAt(0) == '6') {
									count3.setBackgroundResource(R.drawable.num6);
								} else {
									if (right_value.charAt(0) == '7') {
										count3.setBackgroundResource(R.drawable.num7);
									} else {
										if (right_value.charAt(0) == '8') {
											count3.setBackgroundResource(R.drawable.num8);
										} else {

											if (right_value.charAt(0) == '9') {
												count3.setBackgroundResource(R.drawable.num9);
											}
										}

									}

								}

							}
						}
					}
				}
			}
		}

	}

	/**
	 * Draws the ones digit of touch_time, picking index 0 below 10 and index 1 from 10 to 99.
	 */
	public void changeRightValue2() {

		right_value = touch_time + "";
		int stringCharacter = 0;
		if (touch_time <= 9) {
			stringCharacter = 0;
		} else {
			stringCharacter = 1;
		}
		if (right_value.charAt(stringCharacter) == '0') {
			count4.setBackgroundResource(R.drawable.num0);
		} else {
			if (right_value.charAt(stringCharacter) == '1') {
				count4.setBackgroundResource(R.drawable.num1);
			} else {
				if (right_value.charAt(stringCharacter) == '2') {
					count4.setBackgroundResource(R.drawable.num2);
				} else {
					if (right_value.charAt(stringCharacter) == '3') {
						count4.setBackgroundResource(R.drawable.num3);
					} else {

						if (right_value.charAt(stringCharacter) == '4') {
							count4.setBackgroundResource(R.drawable.num4);
						} else {
							if (right_value.charAt(stringCharacter) == '5') {
								count4.setBackgroundResource(R.drawable.num5);
							} else {
								if (right_value.charAt(stringCharacter) == '6') {
									count4.setBackgroundResource(R.drawable.num6);
								} else {
									if (right_value.charAt(stringCharacter) == '7') {
										count4.setBackgroundResource(R.drawable.num7);
									} else {
										if (right_value.charAt(stringCharacter) == '8') {
											count4.setBackgroundResource(R.drawable.num8);
										} else {
											if (right_value
													.charAt(stringCharacter) == '9') {
												count4.setBackgroundResource(R.drawable.num9);
											}
										}

									}

								}

							}
						}
					}
				}
			}
		}

	}

	/**
	 * muliple_ten is set true by all three setters, so multiples of 10 redraw the right digits in
	 * every setting.
	 */
	public void setTheeActive() {
		muliple_three = true;
		muliple_ten = true;
		muliple_five = false;

	}

	public void setFiveActive() {
		muliple_three = false;
		muliple_ten = true;
		muliple_five = true;

	}

	public void setTenActive() {
		muliple_three = false;
		muliple_ten = true;
		muliple_five = false;

	}

	/**
	 * Example: 300 ms since the previous tap gives the five setting and a 60 ms period. Under 250
	 * ms gives ten and 80 ms; exactly 250 ms, or 500 ms or more, gives three and 40 ms.
	 */
	public void touch_movement() {

		new_Time = System.currentTimeMillis() - old_Time;
		old_Time = System.currentTimeMillis();

		if (new_Time > 0 && new_Time < 250) {
			setTenActive();
			touch_action_duration = 80;

		} else if (new_Time > 250 && new_Time < 500) {
			setFiveActive();
			touch_action_duration = 60;

		} else {
			setTheeActive();
			touch_action_duration = 40;

		}

		System.out.println("### New Time=====###" + new_Time);

	}

	/**
	 * Uses the same temp2 cycle as changeImage, so both methods advance it when they run on the
	 * same tick.
	 */
	public void changeImageRed() {
		if (temp2 > 0 && temp2 <= 1) {
			oncharge.setBackgroundResource(R.drawable.r_2);
		} else if (temp2 > 1 && temp2 <= 3) {

			oncharge.setBackgroundResource(R.drawable.r_1);

		} else if (temp2 > 3) {
			temp2 = 0;

		}

		temp2 = temp2 + 1;
	}

	/**
	 * Replaces the tap counter during a discharge, ticking touch2 every 200 ms; red_enable marks
	 * it so it can be cancelled when the count-down ends.
	 */
	public void startRedTouch() {
		red_enable = true;

		touch_action_duration = 200;
		newTouch2 = new Timer();
		new_red = new OnTouchRedAction();
		newTouch2.schedule(new_red, 0, touch_action_duration);
	}

	class OnTouchRedAction extends TimerTask {
		public void run() {
			newrubbHandler2.post(touch2);
		}
	}

	/**
	 * Each tick shows the overlay, takes one count-down step and flips the red frame.
	 */
	Runnable touch2 = new Runnable() {

		public void run() {

			if (!make_tap) {
				show_oncharge = false;
				oncharge.setVisibility(View.GONE);

			}

			oncharge.setVisibility(View.VISIBLE);
			show_Decerement();

			changeImageRed();
		}
	};

	/**
	 * Example: from pos2 4 and pos3 9, each pos2 step takes nine calls. After 36 calls pos2 drops
	 * below 1 and everything resets, which takes 7.2 s at the red timer's 200 ms and 9 s at 250
	 * ms.
	 */
	public void show_Decerement() {
		if (pos2 >= 0) {

			// Runs on every step, so the vibration and the sound repeat each tick. Because pos2
			// changes during the count-down, the lit extra segment moves from the first of the
			// next three at pos2 3 to the third at pos2 1.
			setBatteryValue();
			System.out.println("POS===" + pos2);
			System.out.println("POS=2222==" + pos3);
			dot.setBackgroundResource(R.drawable.rnumdot);
			if (pos2 == 5) {
				count2.setBackgroundResource(R.drawable.rnum5);
			} else {
				if (pos2 == 4) {
					count2.setBackgroundResource(R.drawable.rnum4);
				} else {
					if (pos2 == 3) {
						count2.setBackgroundResource(R.drawable.rnum3);
					} else {

						if (pos2 == 2) {
							count2.setBackgroundResource(R.drawable.rnum2);
						} else {
							if (pos2 == 1) {
								count2.setBackgroundResource(R.drawable.rnum1);
							} else {

								if (pos2 == 0) {
									count2.setBackgroundResource(R.drawable.rnum0);
								}
							}
						}
					}
				}
			}

			// pos3 9 is the first sub-step of each pos2 step and also redraws count1 and count4.
			// When pos3 reaches 1 it wraps back to 9 and takes one off pos2.
			if (pos3 == 9) {
				count3.setBackgroundResource(R.drawable.rnum9);
				count4.setBackgroundResource(R.drawable.rnum0);
				count1.setBackgroundResource(R.drawable.rnum0);
				pos3 = pos3 - 1;
			} else {
				if (pos3 == 8) {
					count3.setBackgroundResource(R.drawable.rnum8);
					pos3 = pos3 - 1;
				} else {
					if (pos3 == 7) {
						count3.setBackgroundResource(R.drawable.rnum7);
						pos3 = pos3 - 1;
					} else {

						if (pos3 == 6) {
							count3.setBackgroundResource(R.drawable.rnum6);
							pos3 = pos3 - 1;
						} else {
							if (pos3 == 5) {
								count3.setBackgroundResource(R.drawable.rnum5);
								pos3 = pos3 - 1;
							} else {

								if (pos3 == 4) {
									count3.setBackgroundResource(R.drawable.rnum4);
									pos3 = pos3 - 1;
								} else {
									if (pos3 == 3) {
										count3.setBackgroundResource(R.drawable.rnum3);
										pos3 = pos3 - 1;
									} else {

										if (pos3 == 2) {
											count3.setBackgroundResource(R.drawable.rnum2);
											pos3 = pos3 - 1;
										} else {
											if (pos3 == 1) {
												count3.setBackgroundResource(R.drawable.rnum1);
												pos3 = 9;
												pos2 = pos2 - 1;
												// End of the count-down. It stops whichever timer
												// drove it, restores tap mode if the red timer was
												// running, zeroes all four digits and re-arms pos2
												// and pos3 for the next discharge.
												if (pos2 < 1) {
													if (tap_enable) {
														make_tap = false;
														cancel_NewTouchAction();
													}
													if (red_enable) {
														tap_enable = true;
														cancel_startRedTouch();
														red_enable = false;
													}
													touch_time = 0;
													discharge_Active = false;
													touch_pos_2 = 0;
													count1.setBackgroundResource(R.drawable.num0);
													count2.setBackgroundResource(R.drawable.num0);
													count3.setBackgroundResource(R.drawable.num0);
													count4.setBackgroundResource(R.drawable.num0);
													dot.setBackgroundResource(R.drawable.dots);
													pos2 = 4;
													pos3 = 9;
												}

											}
										}
									}
								}
							}
						}

					}

				}
			}

		}
	}

	/**
	 * Needs newTouch2 from startRedTouch, so the shown callers check red_enable first. It also
	 * clears numbertimer_Active, so dismissTimer does not try to cancel the counter again.
	 */
	public void cancel_startRedTouch() {
		tap_enable = true;
		newTouch2.cancel();
		show_oncharge = false;
		numbertimer_Active = false;
		oncharge.setVisibility(View.GONE);
	}
}
