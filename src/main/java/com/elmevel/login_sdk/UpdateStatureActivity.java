/*
 * Lets the user edit sex, birth year, height, weight and city on scrolling wheel pickers, then
 * broadcasts the chosen values so another component can sync them. onCreate loads stored values
 * from LoginPreferences, replaces zero or empty ones with defaults, and sets each wheel to match.
 * Scroll-finished listeners copy each wheel's choice into the value fields and the row labels.
 * onClick shows one picker panel at a time and marks a tapped row as touched through its view tag.
 * The right-hand action sends an ordered broadcast when any row was touched or the user is new,
 * and finish clears those tags.
 */
package com.elmevel.login_sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmevel.login_sdk.dao.CityDao;
import com.elmevel.login_sdk.util.DrawableFactory;
import com.elmevel.login_sdk.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class UpdateStatureActivity extends BaseActivity implements OnClickListener
{

	WheelView provinceWheel;
	WheelView cityWheel;
	WheelView yearWheel;
	WheelView bodyHeightWheel;
	WheelView bodyWeightIntWheel;
	WheelView bodyWeightDecimalWheel;

	/**
	 * Holds this activity once onCreate sets it; both adapter classes read it to convert their
	 * text size, so it must be assigned before any adapter is built.
	 */
	Context activityContext;

	private boolean isNewUser;

	private LoginPreferences loginPreferences;

	private RelativeLayout birthdayLayout;
	private RelativeLayout heightLayout;
	private RelativeLayout weightLayout;
	private RelativeLayout cityLayout;

	private LinearLayout birthdayPanel;
	private LinearLayout heightPanel;
	private LinearLayout weightPanel;
	private LinearLayout cityPanel;

	TextView birthdayText;
	TextView heightText;
	TextView weightText;
	TextView cityText;

	RadioGroup sexRadioGroup;
	private RadioButton femaleRadioButton, maleRadioButton;

	private OnWheelChangedListener provinceChangeListener;

	/**
	 * Province names in wheel order; a province's wheel index is the key used to look up its
	 * cities in allCities.
	 */
	private List provinces;
	private Map allCities;

	// which picker panel is open: 0 none, 1 birthday, 2 height, 3 weight, 5 city
	private int pickerState = 0;
	/**
	 * The current picked values. The save action broadcasts these fields, not the stored
	 * preferences, so every wheel listener must keep them in step with its label.
	 */
	int birthYear;
	int bodyHeight;
	float bodyWeight;
	String city;

	private WheelView birthdayUnitWheel, bodyHeightUnitWheel, bodyWeightUnitWheel;

	/**
	 * Refills the city wheel with the cities of the province now selected, looked up by its index
	 * in allCities, and moves the city wheel back to its first entry.
	 */
	protected final void updateCityWheels(final WheelView provinceWheel, final WheelView cityWheel)
	{
		int pCurrent = provinceWheel.getCurrentItem();

		String[] cities = Utils.toStringArray((List) allCities.get(pCurrent));

		cityWheel.setViewAdapter(new ArrayAdapter(activityContext, cities));
		cityWheel.setCurrentItem(0);
	}

	@Override
	public void finish()
	{
		super.finish();

		// The tags act as touched markers for each row; setting them to null keeps a later
		// instance from starting with rows already marked.
		sexRadioGroup.setTag(null);
		birthdayLayout.setTag(null);
		cityLayout.setTag(null);
		heightLayout.setTag(null);
		weightLayout.setTag(null);

		// New users leave with a horizontal slide and existing users with a vertical one, matching
		// how each path entered.
		if (isNewUser)
		{
			overridePendingTransition(R.anim.login_slide_left_in, R.anim.login_slide_right_out);
		}
		else
		{
			overridePendingTransition(R.anim.login_slide_top_in, R.anim.login_slide_bottom_out);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Every panel is hidden first, so at most one is visible afterwards. For example, with the
		// birthday panel open (state 1), tapping height hides it, finds 1 is not 2, shows height
		// and sets state 2; tapping height again leaves it hidden and resets state to 0.
		birthdayPanel.setVisibility(View.GONE);
		heightPanel.setVisibility(View.GONE);
		weightPanel.setVisibility(View.GONE);
		cityPanel.setVisibility(View.GONE);

		int id = v.getId();

		if (id == R.id.login_itemLeftTextView)
		{
			finish();
		}
		else if (id == R.id.login_itemRightTextView)
		{
			Object sexObj = sexRadioGroup.getTag();
			Object birthdayObj = birthdayLayout.getTag();
			Object cityObj = cityLayout.getTag();
			Object heightObj = heightLayout.getTag();
			Object weightObj = weightLayout.getTag();
			// Sends only if some row was tapped or changed, or the user is new; a new user's
			// values are always sent, even when untouched.
			if (sexObj != null || birthdayObj != null || cityObj != null
				|| heightObj != null || weightObj != null || isNewUser)
			{
				// Encodes female as 0 and any other choice as 1, the same coding onCreate reads
				// back from getSex.
				int sex = sexRadioGroup.getCheckedRadioButtonId() == R.id.login_femaleRadioButton ? 0 : 1;

				Intent broadIntent = new Intent();
				String action = getPackageName() + ".synchro";
				broadIntent.putExtra("avatar", true);
				broadIntent.putExtra("flag", 1);
				broadIntent.putExtra("sex", sex);
				broadIntent.putExtra("year", birthYear);
				broadIntent.putExtra("height", bodyHeight);
				broadIntent.putExtra("weight", bodyWeight);
				broadIntent.putExtra("city", city);
				broadIntent.putExtra("nick", loginPreferences.getNick());
				broadIntent.setAction(action);
				// Only receivers holding the package-prefixed RECV_LOGIN permission get this
				// ordered broadcast on the package-prefixed synchro action.
				sendOrderedBroadcast(broadIntent, getPackageName() + ".RECV_LOGIN");
			}

			if (isNewUser)
			{
				Intent intent = new Intent(activityContext, AccountActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.login_slide_right_in, R.anim.login_slide_left_out);
			}

			finish();
		}
		else if (id == R.id.login_birthdayRelativeLayout)
		{
			// Marks the row as touched on any tap, even if the wheel value is never changed
			// afterwards.
			birthdayLayout.setTag(new Object());
			if (1 == pickerState)
			{
				birthdayPanel.setVisibility(View.GONE);
				pickerState = 0;
			}
			else
			{
				birthdayPanel.setVisibility(View.VISIBLE);
				pickerState = 1;
			}
		}
		else if (id == R.id.login_heightRelativeLayout)
		{
			heightLayout.setTag(new Object());
			if (2 == pickerState)
			{
				heightPanel.setVisibility(View.GONE);
				pickerState = 0;
			}
			else
			{
				heightPanel.setVisibility(View.VISIBLE);
				pickerState = 2;
			}
		}
		else if (id == R.id.login_weightRelativeLayout)
		{
			weightLayout.setTag(new Object());
			if (3 == pickerState)
			{
				weightPanel.setVisibility(View.GONE);
				pickerState = 0;
			}
			else
			{
				weightPanel.setVisibility(View.VISIBLE);
				pickerState = 3;
			}
		}
		else if (id == R.id.login_cityRelativeLayout)
		{
			cityLayout.setTag(new Object());
			if (5 == pickerState)
			{
				cityPanel.setVisibility(View.GONE);
				pickerState = 0;
			}
			else
			{
				cityPanel.setVisibility(View.VISIBLE);
				pickerState = 5;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setTitleRes(R.string.login_account_update_stature);
		// Only an extra value of exactly 1 means new user; a missing extra defaults to 0 and
		// counts as an existing user.
		isNewUser = getIntent().getIntExtra("isNewUser", 0) == 1;
		if (isNewUser)
		{
			// New users get a next label on the right item and go on to AccountActivity; existing
			// users get a save label.
			setLeftRightItems(getString(R.string.login_return), null, getResources().getDrawable(R.drawable.login_ic_return),
				getString(R.string.login_next));
		}
		else
		{
			setLeftRightItems(getString(R.string.login_return), null, getResources().getDrawable(R.drawable.login_ic_return),
				getString(R.string.login_save));
		}
		setItemClickListeners(this);
		setContentView(R.layout.login_activity_update_stature);

		activityContext = this;
		loginPreferences = LoginPreferences.getInstance(activityContext);

		birthdayLayout = (RelativeLayout) findViewById(R.id.login_birthdayRelativeLayout);
		heightLayout = (RelativeLayout) findViewById(R.id.login_heightRelativeLayout);
		weightLayout = (RelativeLayout) findViewById(R.id.login_weightRelativeLayout);
		cityLayout = (RelativeLayout) findViewById(R.id.login_cityRelativeLayout);

		birthdayPanel = (LinearLayout) findViewById(R.id.login_birthdayLinearLayout);
		heightPanel = (LinearLayout) findViewById(R.id.login_heightLinearLayout);
		weightPanel = (LinearLayout) findViewById(R.id.login_weightLinearLayout);
		cityPanel = (LinearLayout) findViewById(R.id.login_cityLinearLayout);

		birthdayText = (TextView) findViewById(R.id.login_birthdayTextView);
		heightText = (TextView) findViewById(R.id.login_heightTextView);
		weightText = (TextView) findViewById(R.id.login_weightTextView);
		cityText = (TextView) findViewById(R.id.login_cityTextView);

		sexRadioGroup = (RadioGroup) findViewById(R.id.login_sexRadioGroup);
		maleRadioButton = (RadioButton) findViewById(R.id.login_maleRadioButton);
		femaleRadioButton = (RadioButton) findViewById(R.id.login_femaleRadioButton);

		maleRadioButton.setBackgroundDrawable(DrawableFactory.getInstance(activityContext)
			.getSelector(R.color.login_transparent, -1, true));
		femaleRadioButton.setBackgroundDrawable(DrawableFactory.getInstance(activityContext)
			.getSelector(R.color.login_transparent, -1, true));

		sexRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Any change of the checked button marks the sex row as touched.
				sexRadioGroup.setTag(new Object());
			}
		});

		birthdayLayout.setOnClickListener(this);
		heightLayout.setOnClickListener(this);
		weightLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);

		// Checking a button here fires the listener above and sets the tag, so the next line
		// clears it to keep this initial value from counting as a user edit.
		sexRadioGroup.check(loginPreferences.getSex() == 0 ? R.id.login_femaleRadioButton : R.id.login_maleRadioButton);
		sexRadioGroup.setTag(null);

		birthYear = loginPreferences.getBirthday();
		bodyHeight = loginPreferences.getBodyHeight();
		bodyWeight = loginPreferences.getBodyWeight();

		// A stored year of 0 means none saved; the current year, formatted as four digits and
		// parsed, takes its place.
		if (birthYear == 0)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
			Date date = new Date(System.currentTimeMillis());
			String s = sdf.format(date);
			birthYear = Integer.parseInt(s);
		}

		String city = loginPreferences.getCity();
		// The default uses the same space-separated province and city form that the wheels produce
		// and that the parsing below expects.
		city = TextUtils.isEmpty(city) ? "北京 北京" : city;
		this.city = city;

		if (bodyHeight == 0)
		{
			bodyHeight = 170;
		}

		if (0 == bodyWeight)
		{
			bodyWeight = 70;
		}

		birthdayText.setText(birthYear + "");
		heightText.setText(bodyHeight + "");
		// A float always prints with a decimal point, for example 70 becomes "70.0", which the
		// weight wheel setup below relies on when it splits the text.
		weightText.setText(bodyWeight + "");
		cityText.setText(city + "");

		provinceWheel = (WheelView) findViewById(R.id.login_provinceWheelView);
		cityWheel = (WheelView) findViewById(R.id.login_cityWheelView);

		// Each time the province wheel changes, the city wheel is refilled for the new province.
		provinceChangeListener = new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				updateCityWheels(provinceWheel, cityWheel);
			}
		};

		final CityDao cdao = CityDao.getInstance(activityContext);
		provinces = cdao.getProvinces();
		allCities = cdao.getAllCitys();

		String[] provinceArray = Utils.toStringArray(provinces);
		provinceWheel.setViewAdapter(new ArrayAdapter(activityContext, provinceArray));
		provinceWheel.setCurrentItem(0);
		provinceWheel.addChangingListener(provinceChangeListener);

		// Fills the city wheel for province 0 before the stored city is looked up.
		updateCityWheels(provinceWheel, cityWheel);

		city = this.city;

		if (TextUtils.isEmpty(city))
		{
			provinceWheel.setCurrentItem(0);
			cityWheel.setCurrentItem(0);

		}
		else
		{
			// The stored city is "province city" with a space; a province alone (e.g. a Tencent
			// location "中国 北京") leaves the city wheel at its first city.
			String[] s = city.split(" ");
			String p = s[0];
			String c = s.length > 1 ? s[1] : "";
			int pf = 0;
			int cf = 0;
			// An unknown province leaves pf at 0, so the city is then searched among the first
			// province's cities.
			if (provinces.contains(p))
			{
				pf = provinces.indexOf(p);
				provinceWheel.setCurrentItem(pf);
			}

			List cities = (List) allCities.get(pf);
			if (cities.contains(c))
			{
				cf = cities.indexOf(c);
				cityWheel.setCurrentItem(cf);
			}
		}

		provinceWheel.addScrollingListener(new OnWheelScrollListener()
		{
			@Override
			public void onScrollingStarted(WheelView wheel)
			{
			}

			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				// Joins the two wheel texts with a space into the same form the restore step
				// splits, then shows it on the city row.
				String provinceName = (String) ((ArrayAdapter) provinceWheel.getViewAdapter())
					.getItemText(provinceWheel.getCurrentItem());
				String cityName = (String) ((ArrayAdapter) cityWheel.getViewAdapter())
					.getItemText(cityWheel.getCurrentItem());

				UpdateStatureActivity.this.city = provinceName + " " + cityName;
				cityText.setText(UpdateStatureActivity.this.city);
			}
		});

		cityWheel.addScrollingListener(new OnWheelScrollListener()
		{
			@Override
			public void onScrollingStarted(WheelView wheel)
			{
			}

			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				// Same composition as the province listener, so a scroll on either wheel updates
				// the city value.
				String provinceName = (String) ((ArrayAdapter) provinceWheel.getViewAdapter())
					.getItemText(provinceWheel.getCurrentItem());
				String cityName = (String) ((ArrayAdapter) cityWheel.getViewAdapter())
					.getItemText(cityWheel.getCurrentItem());

				UpdateStatureActivity.this.city = provinceName + " " + cityName;
				cityText.setText(UpdateStatureActivity.this.city);
			}
		});

		Calendar calendar = Calendar.getInstance();

		yearWheel = (WheelView) findViewById(R.id.login_yearWheelView);
		birthdayUnitWheel = (WheelView) findViewById(R.id.login_birthdayUnitWheelView);
		int curYear = calendar.get(Calendar.YEAR);
		// The wheel spans the 101 years from 100 years ago up to this year. Item index is
		// birthYear minus the first year: a birth 30 years ago gives 100 - 30 = 70.
		yearWheel.setViewAdapter(new NumericAdapter(activityContext, curYear - 100, curYear));
		yearWheel.setCurrentItem(100 - (curYear - birthYear));

		yearWheel.addScrollingListener(new OnWheelScrollListener()
		{
			@Override
			public void onScrollingStarted(WheelView wheel)
			{
			}

			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				String text = ((NumericAdapter) yearWheel.getViewAdapter())
					.getItemText(yearWheel.getCurrentItem()).toString();
				// The item text is the year itself, so parsing it gives the value directly.
				int year = Integer.valueOf(text);

				birthdayText.setText(year + "");
				birthYear = year;
			}
		});

		String[] yUnits = new String[] { "年" };
		birthdayUnitWheel.setViewAdapter(new ArrayAdapter(activityContext, yUnits));
		birthdayUnitWheel.setCurrentItem(0);

		bodyHeightWheel = (WheelView) findViewById(R.id.login_bodyHeightWheelView);
		bodyHeightUnitWheel = (WheelView) findViewById(R.id.login_bodyHeightUnitWheelView);
		// Heights run 50 to 250, so index is height minus 50; the default 170 sits at index 120.
		bodyHeightWheel.setViewAdapter(new NumericAdapter(activityContext, 50, 250));
		bodyHeightWheel.setCurrentItem(bodyHeight - 50);

		bodyHeightWheel.addScrollingListener(new OnWheelScrollListener()
		{
			@Override
			public void onScrollingStarted(WheelView wheel)
			{
			}

			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				String text = ((NumericAdapter) bodyHeightWheel.getViewAdapter())
					.getItemText(bodyHeightWheel.getCurrentItem()).toString();
				int height = Integer.valueOf(text);

				heightText.setText(height + "");
				bodyHeight = height;
			}
		});

		String[] unitList = new String[] { "厘米" };
		bodyHeightUnitWheel.setViewAdapter(new ArrayAdapter(activityContext, unitList));
		bodyHeightUnitWheel.setCurrentItem(0);

		bodyWeightIntWheel = (WheelView) findViewById(R.id.login_bodyWeightIntWheelView);
		bodyWeightDecimalWheel = (WheelView) findViewById(R.id.login_bodyWeightDecimalWheelView);
		bodyWeightUnitWheel = (WheelView) findViewById(R.id.login_bodyWeightUnitWheelView);
		bodyWeightIntWheel.setViewAdapter(new NumericAdapter(this, 15, 350));
		// Splits the printed float at its point into whole and tenth parts. For 72.5, "72.5" gives
		// 72 and 5; the whole wheel starts at 15, so 72 sits at index 57.
		String s = bodyWeight + "";
		String[] weightList = s.split("\\.");
		int intValue = Integer.parseInt(weightList[0]);
		int decimalValue = Integer.parseInt(weightList[1]);

		bodyWeightIntWheel.setCurrentItem(intValue - 15);

		bodyWeightIntWheel.addScrollingListener(new OnWheelScrollListener()
		{
			@Override
			public void onScrollingStarted(WheelView wheel)
			{
			}

			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				String intText = ((NumericAdapter) bodyWeightIntWheel.getViewAdapter())
					.getItemText(bodyWeightIntWheel.getCurrentItem()).toString();
				int intPart = Integer.valueOf(intText);

				String decimalText = ((ArrayAdapter) bodyWeightDecimalWheel.getViewAdapter())
					.getItemText(bodyWeightDecimalWheel.getCurrentItem()).toString();
				// Appends the decimal label to the whole part, for example 72 and ".3" give
				// "72.3", which is parsed back into the float.
				String weight = intPart + decimalText;

				weightText.setText(weight);
				bodyWeight = Float.parseFloat(weight);
			}
		});

		// Each label's index equals its tenth digit, which lets the parsed decimal part serve
		// directly as the wheel index.
		String[] weightDecimalList = new String[] {".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9"};

		bodyWeightDecimalWheel.setViewAdapter(new ArrayAdapter(activityContext, weightDecimalList));
		bodyWeightDecimalWheel.setCurrentItem(decimalValue);

		bodyWeightDecimalWheel.addScrollingListener(new OnWheelScrollListener()
		{
			@Override
			public void onScrollingStarted(WheelView wheel)
			{
			}

			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				// Same rebuild as the whole-number listener, so scrolling either weight wheel
				// keeps bodyWeight and its label in step.
				String intText = ((NumericAdapter) bodyWeightIntWheel.getViewAdapter())
					.getItemText(bodyWeightIntWheel.getCurrentItem()).toString();
				int intPart = Integer.valueOf(intText);

				String decimalText = ((ArrayAdapter) bodyWeightDecimalWheel.getViewAdapter())
					.getItemText(bodyWeightDecimalWheel.getCurrentItem()).toString();
				String weight = intPart + decimalText;

				weightText.setText(weight);
				bodyWeight = Float.parseFloat(weight);
			}
		});

		String[] ounceList = new String[] {"公斤"};
		bodyWeightUnitWheel.setViewAdapter(new ArrayAdapter(activityContext, ounceList));
		bodyWeightUnitWheel.setCurrentItem(0);
	}

	/**
	 * Array wheel adapter drawing its items at 15 dip in sans-serif; used for provinces, cities,
	 * decimal tenths and the unit wheels.
	 */
	class ArrayAdapter extends ArrayWheelAdapter
	{
		public ArrayAdapter(Context context, String[] items)
		{
			super(context, items);
			setTextSize(Utils.convertDip2Pixels(activityContext, 15));
		}

		@Override
		protected final void configureTextView(TextView cview)
		{
			super.configureTextView(cview);
			cview.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent)
		{
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Numeric wheel adapter with the same 15 dip sans-serif styling, used for the year, height and
	 * whole-kilogram wheels.
	 */
	class NumericAdapter extends NumericWheelAdapter
	{
		public NumericAdapter(Context context, int minValue, int maxValue)
		{
			super(context, minValue, maxValue);
			setTextSize(Utils.convertDip2Pixels(activityContext, 15));
		}

		@Override
		protected final void configureTextView(TextView cview)
		{
			super.configureTextView(cview);
			cview.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent)
		{
			return super.getItem(index, cachedView, parent);
		}
	}
}
