// Stand-in for the week view library's calendar view (com.alamkanak.weekview.WeekView): shows the
// visible days in hour rows, each event as a child TextView in its day column.
package com.alamkanak.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Lays each event out as a child TextView that handles its own click, whereas the library's
 * WeekView is a plain View that draws events on its canvas and finds the tapped one from the touch
 * position.
 */
public class WeekView extends ViewGroup {
    public interface EventClickListener {
        /**
         * Gets the tapped event and its block's rectangle in the WeekView.
         */
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    private final float density;
    private final float hourHeight;
    private final float timeWidth;
    private final float headerHeight;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE d-M", Locale.getDefault());

    /**
     * The lists the month listener gave, by year * 12 + month.
     */
    private final Map<Integer, List> months = new HashMap<Integer, List>();

    /**
     * Per child: day column, start hour, end hour, lane and number of lanes of that day.
     */
    private final ArrayList<float[]> blocks = new ArrayList<float[]>();

    private Calendar firstDay = midnight(Calendar.getInstance());
    private int days = 3;
    private double firstHour;
    private MonthLoader.MonthChangeListener monthListener;
    private EventClickListener clickListener;

    private float downX;
    private float downY;
    private double downHour;
    /**
     * 0 no drag yet, 1 sideways, 2 up or down.
     */
    private int drag;

    private boolean refreshPending;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refreshPending = false;
            months.clear();
            show();
        }
    };

    private final View.OnClickListener eventClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onEventClick((WeekViewEvent) v.getTag(), new RectF(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
            }
        }
    };

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Hour height stays fixed here; in the library a pinch can zoom it.
        hourHeight = 60 * density;
        timeWidth = 40 * density;
        headerHeight = 28 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextSize(12 * density);
        setWillNotDraw(false);
    }

    public void setNumberOfVisibleDays(int number) {
        days = Math.max(1, number);
        show();
    }

    public void setMonthChangeListener(MonthLoader.MonthChangeListener listener) {
        monthListener = listener;
        show();
    }

    public void setOnEventClickListener(EventClickListener listener) {
        clickListener = listener;
    }

    public double getFirstVisibleHour() {
        return firstHour;
    }

    public Calendar getFirstVisibleDay() {
        return (Calendar) firstDay.clone();
    }

    /**
     * Scrolls so that the hour is at the top; the layout keeps the last hour from leaving the bottom.
     */
    public void goToHour(double hour) {
        firstHour = Math.max(0, Math.min(24, hour));
        relayout();
    }

    public void goToDate(Calendar day) {
        firstDay = midnight((Calendar) day.clone());
        show();
    }

    private void relayout() {
        requestLayout();
        invalidate();
    }

    /**
     * Forgets the events it got and asks the month listener again. Like a redraw, this waits for the
     * UI thread's next turn and happens once however often it was asked for until then.
     */
    public void notifyDatasetChanged() {
        if (!refreshPending) {
            refreshPending = true;
            post(refresh);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        show();
    }

    /**
     * While attached, asks the month listener for the visible months it has no events of yet; then
     * rebuilds one child per event and visible day.
     */
    private void show() {
        Calendar day = (Calendar) firstDay.clone();
        // Only months that a visible day falls in are asked for, whereas the library also fetches
        // the month before and the month after the one it is loading.
        for (int d = 0; d < days && monthListener != null && isAttachedToWindow(); d++, day.add(Calendar.DATE, 1)) {
            int year = day.get(Calendar.YEAR);
            int month = day.get(Calendar.MONTH);
            if (!months.containsKey(year * 12 + month)) {
                months.put(year * 12 + month, monthListener.onMonthChange(year, month));
            }
        }

        // The lists may be the caller's own, filled by another thread, so each is read as one array.
        ArrayList<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
        Set<List> seen = Collections.newSetFromMap(new IdentityHashMap<List, Boolean>());
        for (List list : months.values()) {
            if (list != null && seen.add(list)) {
                for (Object item : list.toArray()) {
                    if (item instanceof WeekViewEvent) {
                        events.add((WeekViewEvent) item);
                    }
                }
            }
        }
        events.sort(Comparator.comparingLong((WeekViewEvent event) -> event.start.getTimeInMillis()));

        removeAllViews();
        blocks.clear();
        Calendar dayStart = (Calendar) firstDay.clone();
        for (int d = 0; d < days; d++) {
            Calendar dayEnd = (Calendar) dayStart.clone();
            dayEnd.add(Calendar.DATE, 1);
            ArrayList<Float> laneEnds = new ArrayList<Float>();
            int first = blocks.size();
            for (WeekViewEvent event : events) {
                if (!event.start.before(dayEnd) || !event.end.after(dayStart)) {
                    continue;
                }
                float from = event.start.before(dayStart) ? 0 : hourOf(event.start);
                float to = event.end.before(dayEnd) ? Math.max(hourOf(event.end), from + 0.25f) : 24;
                // Events that overlap go side by side: each takes the first lane that is free.
                int lane = 0;
                while (lane < laneEnds.size() && laneEnds.get(lane) > from) {
                    lane++;
                }
                if (lane == laneEnds.size()) {
                    laneEnds.add(to);
                } else {
                    laneEnds.set(lane, to);
                }
                blocks.add(new float[] {d, from, to, lane, 0});
                addView(eventView(event));
            }
            for (int i = first; i < blocks.size(); i++) {
                blocks.get(i)[4] = laneEnds.size();
            }
            dayStart = dayEnd;
        }
        relayout();
    }

    private TextView eventView(WeekViewEvent event) {
        TextView view = new TextView(getContext());
        view.setText(event.location == null ? event.name : event.location + " " + event.name);
        int color = event.color != 0 ? event.color : 0xFF9FC6E7;
        view.setBackgroundColor(color);
        boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 150000;
        view.setTextColor(light ? Color.BLACK : Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = (int) (2 * density);
        view.setPadding(padding, padding, padding, padding);
        view.setTag(event);
        view.setOnClickListener(eventClick);
        return view;
    }

    private static Calendar midnight(Calendar day) {
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static float hourOf(Calendar time) {
        return time.get(Calendar.HOUR_OF_DAY) + time.get(Calendar.MINUTE) / 60f;
    }

    private float top(double hour) {
        return headerHeight + (float) (hour - firstHour) * hourHeight;
    }

    private Rect place(float[] block, int width) {
        float dayWidth = (width - timeWidth) / days;
        float laneWidth = dayWidth / block[4];
        float left = timeWidth + dayWidth * block[0] + laneWidth * block[3];
        return new Rect((int) left + 1, (int) top(block[1]) + 1, (int) (left + laneWidth) - 1, (int) top(block[2]) - 1);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
        for (int i = 0; i < getChildCount(); i++) {
            Rect rect = place(blocks.get(i), width);
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(0, rect.width()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, rect.height()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        firstHour = Math.max(0, Math.min(firstHour, 24 - (b - t - headerHeight) / hourHeight));
        for (int i = 0; i < getChildCount(); i++) {
            Rect rect = place(blocks.get(i), r - l);
            getChildAt(i).layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dayWidth = (getWidth() - timeWidth) / days;
        paint.setColor(Color.LTGRAY);
        for (int d = 0; d < days; d++) {
            canvas.drawLine(timeWidth + dayWidth * d, headerHeight, timeWidth + dayWidth * d, getHeight(), paint);
        }
        for (int hour = 0; hour <= 24; hour++) {
            float y = top(hour);
            if (y >= headerHeight && y <= getHeight()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(timeWidth, y, getWidth(), y, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(String.valueOf(hour), 4 * density, y + paint.getTextSize(), paint);
            }
        }
    }

    /**
     * Draws the day header over the children that scrolled above the first visible hour.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, getWidth(), headerHeight, paint);
        paint.setColor(Color.DKGRAY);
        float dayWidth = (getWidth() - timeWidth) / days;
        Calendar day = (Calendar) firstDay.clone();
        for (int d = 0; d < days; d++, day.add(Calendar.DATE, 1)) {
            canvas.drawText(dayFormat.format(day.getTime()), timeWidth + dayWidth * d + 4 * density,
                    headerHeight - 8 * density, paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDown(event);
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && touchMove(event);
    }

    /**
     * A drag up or down scrolls the hours; a sideways drag of more than 48dp moves the first visible
     * day by the number of visible days, later days for a drag to the left.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                touchMove(event);
                float dx = event.getX() - downX;
                if (drag == 1 && Math.abs(dx) > 48 * density) {
                    // A sideways drag pages by the whole number of visible days on release, unlike
                    // the library, which scrolls the days with the finger, flings and snaps to a
                    // day.
                    firstDay.add(Calendar.DATE, dx < 0 ? days : -days);
                    show();
                }
                drag = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                drag = 0;
                break;
        }
        return true;
    }

    private void touchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        downHour = firstHour;
        drag = 0;
    }

    private boolean touchMove(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (drag == 0 && Math.max(Math.abs(dx), Math.abs(dy)) > touchSlop) {
            drag = Math.abs(dx) > Math.abs(dy) ? 1 : 2;
        }
        if (drag == 2) {
            goToHour(downHour - dy / hourHeight);
        }
        return drag != 0;
    }
}
