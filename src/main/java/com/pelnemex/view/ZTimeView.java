/*
 * Picks a duration between startMinutes and endMinutes with three wheels: days, hours and minutes.
 * updateSelection rebuilds all three adapters from the current positions. The hour wheel narrows
 * to the range's own first or last hour on the first or last day. The minute wheel starts at an
 * offset that keeps each value on the step grid counted from startMinutes. Wheels 0 and 1 call
 * back a, b and c, which maintain the scrolling flags and trigger rebuilds. setRange must run
 * before getTime or getTimeLength, because the adapters are created only in updateSelection.
 */
package com.pelnemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b_2;
import kankan.wheel.widget.d_2;

public class ZTimeView extends LinearLayout implements b_2,
        d_2 {
    Context context;
    WheelView[] wheels;
    /**
     * Defaults that apply until setRange replaces them.
     */
    int startMinutes = 60;
    int endMinutes = 800;
    int stepMinutes = 10;

    TimeWheelAdapter dayAdapter;
    TimeWheelAdapter hourAdapter;
    TimeWheelAdapter minuteAdapter;

    /**
     * One flag per wheel for wheels 0 and 1. While either flag is set, c does not rebuild the
     * adapters.
     */
    boolean[] scrolling = {false, false};


    public ZTimeView(Context context) {
        super(context);
        initViews(context);
    }

    public ZTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    private void initViews(Context context){
        this.context = context;
        View dataPickerView = LayoutInflater.from(context).inflate(R.layout.view_timer, null);
        addView(dataPickerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        wheels = new WheelView[3];
        wheels[0] = (WheelView) findViewById(R.id.noon);
        wheels[1] = (WheelView) findViewById(R.id.hour);
        wheels[2] = (WheelView) findViewById(R.id.minute);

        // Only the first two wheels are registered, so moving the minute wheel never triggers a
        // rebuild.
        wheels[0].g(this);
        wheels[1].g(this);
        wheels[0].i(this);
        wheels[1].i(this);
    }


    /**
     * A positive timeRange moves each wheel to that value. Zero or a negative value keeps the
     * current positions, clamping them to the new item counts.
     */
    private void updateSelection(int timeRange)
    {
        int startDays = startMinutes / (24 * 60);
        int endDays = endMinutes / (24 * 60);
        createDayAdapter(startDays,endDays);
        int curDay = 0;
        if(timeRange > 0){
            curDay = timeRange/(24*60);
            wheels[0].setCurrentItem(curDay - dayAdapter.n);
        }

        // Example with the defaults 60 and 800: both are on day 0, so there is one day item and
        // the hours run from 1 to 13. Days in the middle of a range span 0 to 23.
        int startHours = wheels[0].getCurrentItem() == 0 ? ((startMinutes - startDays * 60 * 24) / 60) : 0;
        int endHours = wheels[0].getCurrentItem() == dayAdapter.getItemsCount() - 1 ? ((endMinutes - endDays * 60 * 24) / 60) : 23;
        createHourAdapter(startHours, endHours);
        int curHour = 0;
        if(timeRange > 0) {
            curHour = ((timeRange % (24 * 60)) / 60);
            wheels[1].setCurrentItem(curHour - hourAdapter.n);
        }else{
            if(wheels[1].getCurrentItem() >= hourAdapter.getItemsCount()){
                wheels[1].setCurrentItem(hourAdapter.getItemsCount() - 1);
            }
        }

        int startMin = 0;
        if (wheels[0].getCurrentItem() == 0 && wheels[1].getCurrentItem() == 0) {
            startMin = startMinutes % 60;
        } else {
            // diff is the number of minutes from startMinutes to the top of the selected hour. For
            // example, start 65, step 10 and hour 2 give 55, which leaves 5, so startMin is 5
            // (minute 125, which is 65 + 60).
            int diff = (wheels[0].getCurrentItem() + dayAdapter.n)
                    * 24 * 60 + (wheels[1].getCurrentItem() + hourAdapter.n) * 60
                    - startMinutes;
            startMin = diff % stepMinutes == 0 ? 0 : (stepMinutes - diff
                    % stepMinutes);
        }
        int minCount = 0;
        if (wheels[0].getCurrentItem() == dayAdapter.getItemsCount() - 1 && wheels[1].getCurrentItem() == hourAdapter.getItemsCount() - 1) {
            minCount = (endMinutes % 60 - startMin) / stepMinutes;
        } else {
            // Counts the stepped values after startMin that still fit before the next hour.
            // startMin 5 with step 10 gives 55 / 10 = 5 (15 through 55). startMin 0 gives 6 - 1 =
            // 5, because 60 itself is excluded.
            minCount = (60 - startMin) % stepMinutes == 0 ? (60 - startMin)
                    / stepMinutes - 1 : (60 - startMin) / stepMinutes;
        }

        int minuteAdapter_n = startMin;
        int minuteAdapter_m = minCount + startMin;
        createMinuteAdapter(minuteAdapter_n, minuteAdapter_m);
        if(timeRange > 0) {
            // Converts the minute of the hour into a wheel index by removing the adapter's base
            // and dividing by the step.
            wheels[2].setCurrentItem((timeRange % 60 - minuteAdapter.n) / stepMinutes);
        }else{
            if(wheels[2].getCurrentItem() >= minuteAdapter.getItemsCount()){
                wheels[2].setCurrentItem(minuteAdapter.getItemsCount() - 1);
            }
        }
    }



    private void createDayAdapter(int startDays,int endDays)
    {
        dayAdapter = new TimeWheelAdapter(context, startDays,endDays, "%2d天");
        dayAdapter.r(14);
        wheels[0].setViewAdapter(dayAdapter);
    }

    private void createHourAdapter(int startHours, int endHours)
    {
        // These are wheel indexes, not day or hour values.
        int selectDay = wheels[0].getCurrentItem();
        hourAdapter = new TimeWheelAdapter(context, startHours, endHours, "%2d小时");
        hourAdapter.r(14);
        hourAdapter.setSelectedDay(selectDay);
        wheels[1].setViewAdapter(hourAdapter);

    }

    private void createMinuteAdapter(int startMin, int endMin)
    {
        int selectDay = wheels[0].getCurrentItem();
        int selectHour = wheels[1].getCurrentItem();
        minuteAdapter = new TimeWheelAdapter(context, startMin, endMin, "%2d分钟", stepMinutes);
        minuteAdapter.r(14);
        minuteAdapter.setSelectedDay(selectDay);
        minuteAdapter.setSelectedHour(selectHour);
        wheels[2].setViewAdapter(minuteAdapter);
    }



    @Override
    public void a(WheelView wheel)
    {
        if(wheel.equals(wheels[0]))
        {
            scrolling[0] = true;
        }else if(wheel.equals(wheels[1]))
        {
            scrolling[1] = true;
        }
    }

    @Override
    public void b(WheelView wheel)
    {
        if(wheel.equals(wheels[0]))
        {
            scrolling[0] = false;
        }else if(wheel.equals(wheels[1]))
        {
            scrolling[1] = false;
        }
        if (!scrolling[0] && !scrolling[1]) {
            updateSelection(-1);
        }
    }

    @Override
    public void c(WheelView wheel, int oldValue, int newValue)
    {
        if (!scrolling[0] && !scrolling[1])
        {
            updateSelection(-1);
        }
    }

    public void setRange(int startMinutes,int endMinutes,int stepMinutes,int selectTime){
        this.startMinutes = startMinutes;
        // Trims the end down onto the step grid from the start. For example, start 60, end 805 and
        // step 10 leave 745 % 10 = 5, so the end becomes 800. The step must be nonzero.
        this.endMinutes = endMinutes - (endMinutes - startMinutes)
                % stepMinutes;
        this.stepMinutes = stepMinutes;
        this.updateSelection(selectTime);
    }

    /**
     * Joins the labels of the wheels whose value is nonzero. For example, 1 day, 0 hours and 30
     * minutes give " 1天30分钟", because %2d pads single digits.
     */
    public String getTime(){
        StringBuffer sbb = new StringBuffer();
        if(wheels[0].getCurrentItem() + dayAdapter.n != 0)
            sbb.append(dayAdapter.h(wheels[0].getCurrentItem()));
        if(wheels[1].getCurrentItem() + hourAdapter.n != 0)
            sbb.append(hourAdapter.h(wheels[1].getCurrentItem()));
        if(wheels[2].getCurrentItem() + minuteAdapter.n != 0)
            sbb.append(minuteAdapter.h(wheels[2].getCurrentItem()));
        return sbb.toString();
    }

    public String getTimeLength(){
        // Total minutes: day index 1, hour 2, minute index 3 with base 0 and step 10 give 1440 +
        // 120 + 30 = 1590, returned as a decimal string.
        int len = (wheels[0].getCurrentItem() + dayAdapter.n)*24*60 +
                (wheels[1].getCurrentItem() + hourAdapter.n)*60 +
                (wheels[2].getCurrentItem()*minuteAdapter.step + minuteAdapter.n);
        return len+"";
    }
}
