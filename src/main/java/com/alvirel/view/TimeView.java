/*
 * Implements a three-wheel picker for day, hour and minute that limits choices to a window between
 * a begin and an end time, both set as minute offsets from a "now" fixed when the view is created.
 * configure sets the window and calls refreshWheels. refreshWheels must rebuild the day wheel,
 * then the hour wheel, then the minute wheel, because each range reads the wheel before it. Scroll
 * and change callbacks repeat that refresh once neither the day nor the hour wheel is mid-scroll.
 * getTime and getDayLeft turn the selected indexes back into text. In schedule mode (scheduleMode
 * 1) day 0 with hour 0 stands for "now".
 */
package com.alvirel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class TimeView extends LinearLayout implements kankan.wheel.widget.b_2, kankan.wheel.widget.d_2{
	private Context context;

    /**
     * Labels for day offsets 0, 1 and 2 from now (today, tomorrow, the day after); updateNoonWheel
     * labels later days as "<n>天后".
     */
    private String[] ban = {"今天", "明天", "后天"};

	/**
	 * 字号
	 */
	private final int textSize = 14;

	/**
	 * 今天/明天的wheelview
	 */
	private WheelView noonWheel;
	private ArrayWheelAdapter<String> noonAdapter;

	/**
	 * 时钟wheelview
	 */
	private WheelView hourWheel;
	/**
	 * Rebuilt on every refresh; its n plus the wheel index gives the absolute hour used by
	 * getDate, getMinute and getTime.
	 */
	private TimeWheelAdapter hourAdapter;
	/**
	 * 分钟wheelview
	 */
	private WheelView minuteWheel;
	private TimeWheelAdapter minuteAdapter;
	/**
	 * 当前时间
	 */
	private long currentTime = System.currentTimeMillis();
	/**
	 * 起始时间
	 */
	private Calendar beginCalendar;
	/**
	 * 结束时间
	 */
	private Calendar endCalendar;
    /**
     * Set by getTime: false when the schedule-mode now slot is selected, true otherwise.
     */
    public boolean showMinutes = true;
	/**
	 * 今天/明天的wheelview是否正在滚动
	 */
	private boolean isNoonWheelScrolled = false;// 今天/明天
	/**
	 * 时钟wheelview是否正在滚动
	 */
	private boolean isHourWheelScrolled = false;// 小时

	/**
	 * 分钟间隔
	 */
	private int minuteOffset = 10;

	/**
	 * 显示日期类型
	 */
	private int dateStyle;
	/**
	 * 日程规划
	 */
	private int scheduleMode = 1;

	public TimeView(Context context) {
		super(context);
		initView(context);
	}

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		// Captured once per view; getInstance derives every later "now" from it, so the window
		// does not move while the picker stays open.
		currentTime = System.currentTimeMillis();
		View view = LayoutInflater.from(context).inflate(R.layout.view_timer, null);
		addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		noonWheel = (WheelView) findViewById(R.id.noon);
		hourWheel = (WheelView) findViewById(R.id.hour);
		minuteWheel = (WheelView) findViewById(R.id.minute);
		// Only the day and hour wheels get this view, so the callbacks a, b and c compare against
		// those two wheels alone.
		noonWheel.g(this);
		noonWheel.i(this);
		hourWheel.g(this);
		hourWheel.i(this);
	}

	/**
	 * 相差的天数
	 */
	private int dayDistance(Calendar calendar) {
		// Both calendars keep their own minutes after the hour is zeroed; their whole-day
		// quotients of epoch millis are subtracted and made absolute, so a begin of tomorrow 09:30
		// gives 1.
		Calendar c1 = getInstance();
		// 当前时间点
		c1.setTimeInMillis(calendar.getTimeInMillis());
		c1.set(Calendar.HOUR_OF_DAY, 0);

		// 当前时间
		Calendar c2 = getInstance();
		c2.set(Calendar.HOUR_OF_DAY, 0);
		return Math.abs(((int) (c1.getTimeInMillis() / 86400000) - (int) (c2.getTimeInMillis() / 86400000)));
	}

    private boolean hasLeadingDays() {
        // True when begin falls on a later day than now; in schedule mode this makes day index 0 a
        // prepended today and moves the real days to index 1 and up.
        return dayOffset >= 1;
    }

	/**
	 * Finds the hour slot that contains begin. In schedule mode this is day 1, hour 0 with leading
	 * days, or day 0, hour 1 without them, since hour 0 is then the now slot. Otherwise it is day
	 * 0, hour 0.
	 */
	private boolean isEdgeSlot(int index, int wheelA, int wheelB) {
		if (isScheduleMode()) {
            if(index >= 1){
                return wheelA == 1 && wheelB == 0;
            }else{
                return wheelA == 0 && wheelB == 1;
            }
		}
		return wheelA == 0 && wheelB == 0;
	}

	private Date getDate() {
		Calendar c = getInstance();
		// The schedule-mode now slot returns the fixed now unchanged.
		if (isScheduleMode() && noonWheel.getCurrentItem() == 0 && hourWheel.getCurrentItem() == 0) {
			return c.getTime();
		}
		// With leading days, day 0 adds nothing and day k adds k − 1 + dayOffset, because index 0
		// is the prepended today; in every other case day k adds k + dayOffset.
		if (isScheduleMode() && hasLeadingDays()) {
			if (noonWheel.getCurrentItem() != 0) {
                c.add(Calendar.DAY_OF_MONTH, (noonWheel.getCurrentItem()-1) + dayOffset);
			}
		} else {
			c.add(Calendar.DAY_OF_MONTH, noonWheel.getCurrentItem() + dayOffset);
		}
		c.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem() + hourAdapter.n);
		c.set(Calendar.MINUTE, getMinute());

		return c.getTime();
	}

	private int getMinute() {
		int startMinute = beginCalendar.get(Calendar.MINUTE);
		int minuteBand = minuteWheel.getCurrentItem();
		// Minutes from the begin day's midnight to the selected slot's start, e.g. absolute hour
		// 13 on day 0 gives 780.
		double seconds = (hourWheel.getCurrentItem() + hourAdapter.n) * 60
				+ (isScheduleMode() && hasLeadingDays() ? noonWheel.getCurrentItem() - 1
						: noonWheel.getCurrentItem()) * 24 * 60;
		double currentSeconds = (beginCalendar.get(Calendar.HOUR_OF_DAY) * 60 + beginCalendar
				.get(Calendar.MINUTE));
		
		int noon = noonWheel.getCurrentItem();
		int hour = hourWheel.getCurrentItem();
		// Same edge test as isEdgeSlot; the begin slot starts at begin itself, so its first step
		// index becomes 0.
		boolean isEdge = isScheduleMode() ? hasLeadingDays() ? (noon == 1 && hour == 0) : (noon == 0 && hour == 1)
				: (noon == 0 && hour == 0);
		// 边界值判断，起点开始，往前进一位
		if (isEdge) {
			seconds = currentSeconds;
		}
		
		// Step index of the slot's first item counted from begin, rounded up, plus the minute
		// wheel index. Example: begin 12:45, step 10, slot 780 gives ceil(15/10) = 2; wheel index
		// 3 gives (45 + 50) % 60 = 35.
		int beign =(int) Math.ceil((seconds - currentSeconds) / minuteOffset);

		int min = (startMinute + (beign + minuteBand) * minuteOffset) % 60;

		return min;
	}

	private boolean isScheduleMode() {
		return scheduleMode == 1;
	}

	private boolean isLastItem(int index, int subIndex) {
		return index == (noonAdapter.getItemsCount() - 1) && subIndex == (hourAdapter.getItemsCount() - 1);
	}

	private boolean isNow(Calendar calendar) {
		return (calendar.getTimeInMillis() == getInstance().getTimeInMillis());
	}

	private void refreshWheels(boolean isNoon){
		// configure has not run yet, so there is no window to build from.
		if (null == endCalendar || null == beginCalendar) {
			Toast.makeText(context, "未配置预约时间", Toast.LENGTH_SHORT).show();
			return;
		}
		// The order matters: the hour range reads the day index and noonAdapter, and the minute
		// range reads hourAdapter and the hour index.
		updateNoonWheel();
		updateHourWheel(isNoon);
		updateMinuteWheel();
	}

	/**
	 * Whole days between now and begin, set when noonAdapter is first built; most range and date
	 * calculations read it.
	 */
	private int dayOffset = 0;

	private void updateNoonWheel() {
		// Built only once; later refreshes, including a second configure, reuse these labels and
		// dayOffset.
		if (null == noonAdapter) {
			boolean planMode = isScheduleMode();
			// 选择的时间与当前系统时间相差天数的distance
			int distanceDays = dayDistance(endCalendar) + 1;
            dayOffset = dayDistance(beginCalendar);
			int realDays = distanceDays - dayOffset;
            /**
             * 起始时间和结束时间之间的天数， 生成相应天数的wheel
             */
            int offset = dayOffset;
            String[] futureDays = new String[realDays];
            while(offset < distanceDays){
                if(offset < ban.length){
                    futureDays[offset - dayOffset] = ban[offset];
                }else{
                    futureDays[offset - dayOffset] = (offset)+"天后";
                }
                offset++;
            }

			String[] temp = futureDays;
			// In schedule mode with a later begin, 今天 is prepended as the now entry, making
			// realDays + 1 labels.
			if(planMode && dayOffset > 0){
				temp = new String[realDays + 1];
				temp[0] = "今天";

				for (int i = 0; i < realDays; i++) {
					temp[i + 1] = futureDays[i];
				}
			}

			noonAdapter = new ArrayWheelAdapter<String>(context, temp);
			noonAdapter.r(textSize);
			noonWheel.setViewAdapter(noonAdapter);
		}
		int itemCount = noonAdapter.getItemsCount();

		if (itemCount > 0) {
			// Keeps the kept index inside the item count.
			noonWheel.setCurrentItem(noonWheel.getCurrentItem() % itemCount);

		} else {
			Toast.makeText(context, "天的数据异常 itemCount " + itemCount, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 更新Hour wheel
	 */
	private void updateHourWheel(boolean isNoon) {
		int currentNoon = noonWheel.getCurrentItem();
		int minValue = 0;
		int maxValue = 23;
		boolean planMode = isScheduleMode();
		// When end equals now (maxOffset 0 in configure) in schedule mode, the wheel has a single
		// hour item.
		if (isNow(endCalendar) && planMode) {
			minValue = 0;
			maxValue = minValue;
		} else {
			if (hasLeadingDays() && planMode) {// 当前选定的第一天，就是今天
				if (currentNoon == 0) {
					maxValue = 0;
					minValue = 0;
				} else {
					if (currentNoon == 1) {
						minValue = beginCalendar.get(Calendar.HOUR_OF_DAY);
					}
					if (currentNoon == (noonAdapter.getItemsCount() - 1)) {
						maxValue = endCalendar.get(Calendar.HOUR_OF_DAY);
					}
				}
			} else {
				if (currentNoon == 0) {
					// Schedule mode starts day 0 one hour before begin; that extra first item is
					// the now slot that TimeWheelAdapter labels.
					minValue = planMode ? (beginCalendar.get(Calendar.HOUR_OF_DAY) - 1) : beginCalendar
							.get(Calendar.HOUR_OF_DAY);
				}
				if (currentNoon == (noonAdapter.getItemsCount() - 1)) {
					maxValue = endCalendar.get(Calendar.HOUR_OF_DAY);
				}
			}

		}

		// 当前选择的时间
		int oldHour = hourWheel.getCurrentItem();
		// 新的当前选择时间
		int currentItem = ((hourAdapter == null  ? (isScheduleMode() ? -1 : 0) : hourAdapter.n)
				+ oldHour);
		// Falls back to the first item when the old hour leaves the new range or the day wheel
		// triggered the change; otherwise it maps to the new index, e.g. old hour 12 with minValue
		// 10 gives index 2.
		if (currentItem < minValue || currentItem > maxValue || isNoon) {
			currentItem = 0;
		} else {
			currentItem = currentItem - minValue;
		}

		hourAdapter = new TimeWheelAdapter(context, minValue, maxValue, "%2d点");
		hourAdapter.r(textSize);
		hourAdapter.setNowLabelKey(dateStyle);
		hourAdapter.setNowFlag(scheduleMode);
		hourAdapter.setNoonIndex(noonWheel.getCurrentItem());
		hourWheel.setViewAdapter(hourAdapter);

		hourWheel.setCurrentItem(currentItem);
	}

	/**
	 * 更新Minute Wheel
	 */
	private void updateMinuteWheel() {
		// 当前选择的天
		int currentNoon = noonWheel.getCurrentItem();
		// 当前选择的时间
		int currentHour = hourWheel.getCurrentItem();
		int minValue = 0;
		int maxValue = 59;
		boolean isScheduleMode = isScheduleMode();

		// The schedule-mode now slot gets the fixed range 0..1, and isHidden below is true for it.
		if (isScheduleMode && currentNoon == 0 && currentHour == 0) {
			maxValue = 1;
		} else {
			// All values here are minutes from the begin day's midnight: begin's time of day, and
			// begin plus the window length.
			double startHours = 60 * beginCalendar.get(Calendar.HOUR_OF_DAY)
					+ beginCalendar.get(Calendar.MINUTE);
			double endHours = (endCalendar.getTimeInMillis() - beginCalendar
					.getTimeInMillis()) / 1000 / 60 + startHours;
			
			boolean isEdge = isEdgeSlot(dayOffset, currentNoon, currentHour);
			// 所选小时的起点与终点（分钟）
			double slotStart;
			double currentValue;
			// The begin slot runs from begin to the next whole hour; any other slot covers a full
			// hour from its start. The slot end is then capped at endHours.
			if (isEdge) {
				// 起始时间到下一个整点
				currentValue = 60 - beginCalendar.get(Calendar.MINUTE) + startHours;
				slotStart = startHours;
			} else {
				if (hasLeadingDays() && isScheduleMode()) {
					slotStart = (60 * (hourAdapter.n + currentHour) + 24 * (currentNoon-1) * 60);
				} else {
					slotStart = (60 * (hourAdapter.n + currentHour) + 24 * currentNoon * 60);
				}
				currentValue = 60.0 + slotStart;
			}
			
			if (!(currentValue > endHours)) {
				endHours = currentValue;
			}

			// First and last step indexes counted from begin; the last slot keeps an item exactly
			// at end (floor), while others stop before the slot end (ceil − 1). Example: begin
			// 12:45, end 14:15, step 10 gives 0..1 (12:45, 12:55), then 2..7, then 8..9 (14:05,
			// 14:15).
			minValue = (int) Math.ceil((slotStart - startHours) / minuteOffset);
				
			if (isEdge || isLastItem(currentNoon, currentHour)) {
				maxValue = isLastItem(currentNoon, currentHour)
						? (int) Math.floor((endHours - startHours) / minuteOffset)
						: (int) Math.ceil((endHours - startHours) / minuteOffset) - 1;
				// Keeps at least one item when a slot is shorter than one step.
				if (maxValue < minValue) {
					maxValue = minValue;
				}
			} else {
				maxValue = (int) Math.ceil((endHours - startHours) / minuteOffset) - 1;
			}
		}
		// 日程模式今天隐藏时间
		boolean isHidden = (scheduleMode == 1 && (noonWheel.getCurrentItem() == 0 && hourWheel.getCurrentItem() == 0));

		minuteAdapter = new TimeWheelAdapter(context, minValue, maxValue, "%2d分", minuteOffset);
		minuteAdapter.setNowLabelKey(dateStyle);
		minuteAdapter.r(textSize);
		// Labels count steps from begin's minute, the same way getMinute does.
		minuteAdapter.setStartValue(beginCalendar.get(Calendar.MINUTE));
		minuteAdapter.setNoonIndex(noonWheel.getCurrentItem());
		minuteAdapter.setHourIndex(hourWheel.getCurrentItem());
		minuteAdapter.setHidden(isHidden);
		minuteWheel.setViewAdapter(minuteAdapter);

		// Every refresh resets the minute selection to the first item.
		minuteWheel.setCurrentItem(0);
	}

	@Override
	public void a(WheelView wheel) {
		// 滚动开始
		if (wheel.equals(noonWheel)) {
			// Flags set here and cleared in b keep c from rebuilding adapters mid-scroll.
			isNoonWheelScrolled = true;
		} else if (wheel.equals(hourWheel)) {
			isHourWheelScrolled = true;
		}
	}

	@Override
	public void b(WheelView wheel) {
		// 滚动结束
		if (wheel.equals(noonWheel)) {
			isNoonWheelScrolled = false;
		} else if (wheel.equals(hourWheel)) {
			isHourWheelScrolled = false;
		}
		// Refreshes once both wheels have stopped; if the day wheel is the one that stopped, the
		// hour selection resets.
		if (!isHourWheelScrolled && !isNoonWheelScrolled) {
			refreshWheels(wheel.equals(noonWheel));
		}
	}

	@Override
	public void c(WheelView wheel, int oldValue, int newValue) {
		// Skipped during a scroll; b refreshes when the scroll ends.
		if (!isNoonWheelScrolled && !isHourWheelScrolled) {
			refreshWheels(wheel.equals(noonWheel));
		}
	}

	@SuppressLint("SimpleDateFormat")
	public String getDayLeft() {
		SimpleDateFormat format;
		// Styles 4 and 7 drop seconds; the seconds are 0 anyway because getInstance clears them.
		if (dateStyle == 4 || dateStyle == 7) {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		} else {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}

		// Stays null if formatting throws.
		String time = null;
		try {
			time = format.format(getDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public Calendar getInstance() {
		// Builds a new Calendar at the fixed now with seconds and milliseconds cleared, so callers
		// can change it freely.
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(currentTime);
		ca.set(Calendar.SECOND, 0);
		ca.set(Calendar.MILLISECOND, 0);
		return ca;
	}

	public String getTime() {
		// 当前选中的天和小时和分钟
		if (noonWheel.getCurrentItem() == 0 && hourWheel.getCurrentItem() == 0 && (scheduleMode == 1)) {
            showMinutes = false;
			return NowLabel.of(dateStyle);
		} else {
            showMinutes = true;
			StringBuffer sb = new StringBuffer();
			// Builds "<day label> HH:mm" with zero padding, e.g. 明天 09:05.
			sb.append(noonAdapter.getItemText(noonWheel.getCurrentItem())).append(" ");

			int h = (hourWheel.getCurrentItem() + hourAdapter.n);
			sb.append(h >= 10 ? h + "" : "0" + h).append(":");
			int m = getMinute();
			sb.append(m >= 10 ? m + "" : 0 + "" + m);

			return sb.toString();
		}
	}

	public void configure(int minOffset, int maxOffset, int dateStyle, int scheduleMode, int minuteOffset) {
		// Clamps the inputs so that maxOffset ≥ minOffset ≥ 0 and the step is positive (default
		// 10).
		if(minOffset < 0){
			minOffset = 0;
		}
		if(maxOffset < 0){
			maxOffset = 0;
		}
		if(maxOffset < minOffset){
			maxOffset = minOffset;
		}
		if(minuteOffset <= 0){
			minuteOffset = 10;
		}
		this.scheduleMode = scheduleMode;
		this.dateStyle = dateStyle;
		Calendar start;
		Calendar end;
		this.minuteOffset = minuteOffset;
		// Re-anchors currentTime to the whole minute without reading the clock again.
		currentTime = getInstance().getTimeInMillis();
		// 起始当前系统时间
		start = getInstance();
		// 结束当前系统时间
		end = getInstance();
		// 预约时间
		if (maxOffset > 0) {
			// Begin moves minOffset minutes ahead and rounds up to the next 5 or 10: 12:43 becomes
			// 12:45, 12:47 becomes 12:50, and 12:58 becomes 60, which is carried to 13:00. With
			// maxOffset 0, begin and end both stay at now.
			start.add(Calendar.MINUTE, minOffset);

			int minute = start.get(Calendar.MINUTE) % 10;
			// 得出起始的分钟数int
			int beginMinute = start.get(Calendar.MINUTE);
			if (minute != 0) {
				if (minute > 5) {
					beginMinute = (beginMinute / 10) * 10 + 10;
				} else {
					beginMinute = (beginMinute / 10) * 10 + 5;
				}
			}
			if (beginMinute < 60) {
				start.set(Calendar.MINUTE, beginMinute);
			} else {
				start.add(Calendar.HOUR_OF_DAY, beginMinute / 60);
				start.set(Calendar.MINUTE, beginMinute % 60);
			}

			// 预约时间长度
			int mOffset = (maxOffset - minOffset);
			// 需要显示的最大值
			int endOffset = (mOffset / minuteOffset * minuteOffset);
			while (endOffset > maxOffset) {
				endOffset -= minuteOffset;
			}

			end.setTimeInMillis(start.getTimeInMillis());
			end.add(Calendar.MINUTE, endOffset);
			// 结束时间小于开始时间
			if (end.getTimeInMillis() < start.getTimeInMillis()) {
				end.setTimeInMillis(start.getTimeInMillis());
			}
		}
		this.beginCalendar = start;
		this.endCalendar = end;

		// Builds all three wheels for the new window.
		refreshWheels(false);
	}
	
}
