/*
 * A checkbox-style button that creates or deletes a device calendar event with a one-minute alert
 * for a live match, and shows an on or off drawable to match. setGroupData turns a start time in
 * Unix seconds into year, month, day, hour and minute fields, stores the live id, and reads any
 * LitePal LiveReminderStatus record to choose the drawable. On every checked change the listener
 * reads that record again: if one exists it deletes the calendar event and the record, otherwise
 * it inserts an event, its reminder and a new record. liveId, the date fields and liveEventId are
 * shared by these steps, so setGroupData must run before a click can create anything.
 */
package com.nordavio.activity.widget;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.OnPreClickListener;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.LiveReminderStatus;
import com.nordavio.entry.NewsDetail;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

public class ReminderButton extends DDCheckBox {

    private OnPreClickListener onPreClickListener;

    /**
     * Index 0 holds the off drawable and index 1 the on drawable; toggleStatus picks one by
     * isReminded.
     */
    private Drawable[] mBtnStatus;

    private static final String TIP_HAVE_NO_CALENDAR_ACCOUNT = "请先去日历中添加账户, 再点提醒";
    private static final String TIP_SDK_VERSION_TOO_LOW = "您的系统版本过低, 请升级后再试";
    private static final String TIP_CREATE_REMINDER_SUCCESS = "设置成功，赛事开始我们会提醒你！";
    private static final String TIP_CANCEL_REMINDER_SUCCESS = "提醒已取消";
    private static final String CALENDAR_URL = "content://com.android.calendar/calendars";

    private Context context;

    private boolean isEnglish;

    /**
     * Mirrors whether a stored LiveReminderStatus exists for liveId; getReminderMessage resets it
     * before each click acts.
     */
    private boolean isReminded;

    private String eventsTitle;

    private String eventsDescription;

    /**
     * Both start empty: setCalendarEvent stops while liveId is empty, and cancelCaldendarEvent
     * stops while liveEventId is empty. liveEventId is the calendar event id as text, taken from
     * the insert or from the stored record.
     */
    private String liveId = "";
    private String liveEventId = "";

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * setTime never changes this, so events always start on a whole minute.
     */
    private int second = 0;

    public ReminderButton(Context context) {
        this(context, null);
    }

    public ReminderButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReminderButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ReminderButton, defStyle, 0);

        Drawable hasReminded = a.getDrawable(R.styleable.ReminderButton_list_reminder_on);
        Drawable noReminderd = a.getDrawable(R.styleable.ReminderButton_list_reminder_off);

        a.recycle();
        // The order matters: the off drawable goes first so that index 0 means not reminded.
        mBtnStatus = new Drawable[]{noReminderd, hasReminded};
        setOnDDCheckedChangeListener(listener);
    }

    public void setEnglish(boolean isEnglish) {
        this.isEnglish = isEnglish;
    }

    public void setOnPreClickListener(OnPreClickListener onPreClickListener) {
        this.onPreClickListener = onPreClickListener;
    }

    /**
     * The checked flag is ignored; the action is chosen from the stored record, so the button
     * can't drift from what was saved. The pre-click callback runs before any calendar work.
     */
    DDCheckBox.OnDDCheckedChangeListener listener = new OnDDCheckedChangeListener() {

        @Override
        public void onCheckedChange(boolean checked) {
            if (onPreClickListener != null) {
                onPreClickListener.onPreClick(ReminderButton.this);
            }
            getReminderMessage();
            if (isReminded) {
                cancelCaldendarEvent();
            } else {
                setCalendarEvent();
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setCalendarEvent() {

        if (!checkSdkVersion()) {
            ToastUtils.show(context, TIP_SDK_VERSION_TOO_LOW);
            return;
        }

        if (!haveCalendarAccount()) {
            ToastUtils.show(context, TIP_HAVE_NO_CALENDAR_ACCOUNT);
            return;
        }
        // In practice this returns silently, with no toast, when liveId is still empty because
        // setGroupData has not supplied an id.
        if (TextUtils.isEmpty(year + "")
                || TextUtils.isEmpty(month + "")
                || TextUtils.isEmpty(day + "")
                || TextUtils.isEmpty(hour + "")
                || TextUtils.isEmpty(minute + "")
                || TextUtils.isEmpty(second + "")
                || TextUtils.isEmpty(liveId)) {
            return;
        }
        // Uses calendar 1 if present, else the first calendar; haveCalendarAccount has just
        // checked that the first calendar row has an account name.
        long calID = Long.valueOf(getAvailableCalendarId());
        Calendar beginTime = Calendar.getInstance();
        // Calendar months are zero-based, so a stored month of 3 becomes 2 here.
        beginTime.set(year, month - 1, day, hour, minute, second);
        long startMillis = beginTime.getTimeInMillis();
        Calendar endTime = Calendar.getInstance();
        // The event lasts one second, for example 19:30:00 to 19:30:01.
        endTime.set(year, month - 1, day, hour, minute, second + 1);
        long endMillis = endTime.getTimeInMillis();
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, startMillis);
        values.put(CalendarContract.Events.DTEND, endMillis);
        values.put(CalendarContract.Events.TITLE, eventsTitle);
        values.put(CalendarContract.Events.DESCRIPTION, eventsDescription);
        values.put(CalendarContract.Events.CALENDAR_ID, calID);
        // The event time zone is fixed to GMT+8, whatever the device zone is.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, "GMT+8:00");
        Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

        // The insert returns the new event's content URI; its last path segment is the event id,
        // which the reminder and any later deletion both need.
        long eventID = Long.parseLong(uri.getLastPathSegment());
        setReminder(eventID);
        liveEventId = eventID + "";
        Log.e("liveEventId", liveEventId + "");
        // Saving this record is what lets getReminderMessage later report the button as on and
        // find the event id to delete.
        LiveReminderStatus mLiveReminderStatus = new LiveReminderStatus();
        mLiveReminderStatus.setLiveId(liveId);
        mLiveReminderStatus.setEventId(eventID + "");
        mLiveReminderStatus.setReminded(true);
        mLiveReminderStatus.save();
        // The flag and drawable change only after the inserts; every early return above leaves the
        // button as it was.
        isReminded = true;
        toggleStatus();
        ToastUtils.show(context, TIP_CREATE_REMINDER_SUCCESS);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void cancelCaldendarEvent() {
        if (TextUtils.isEmpty(liveEventId)) return;
        if (!checkSdkVersion()) {
            ToastUtils.show(context, TIP_SDK_VERSION_TOO_LOW);
            return;
        }
        if (!haveCalendarAccount()) {
            ToastUtils.show(context, TIP_HAVE_NO_CALENDAR_ACCOUNT);
            return;
        }
        ContentResolver cr = context.getContentResolver();
        // Deletes the event by id, then every stored record for this liveId, so duplicate records
        // are removed too.
        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.valueOf(liveEventId));
        cr.delete(deleteUri, null, null);
        DataSupport.deleteAll(LiveReminderStatus.class, "liveId = ?", liveId);
        isReminded = false;
        toggleStatus();
        ToastUtils.show(context, TIP_CANCEL_REMINDER_SUCCESS);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setReminder(long eventID) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Reminder MINUTES counts minutes before the event start, so the alert fires one minute
        // before the match.
        values.put(CalendarContract.Reminders.MINUTES, 1);
        values.put(CalendarContract.Reminders.EVENT_ID, eventID);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        cr.insert(CalendarContract.Reminders.CONTENT_URI, values);
    }

    private boolean checkSdkVersion() {
        // CalendarContract and its Events and Reminders tables need API level 14, which is Ice
        // Cream Sandwich.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    private boolean haveCalendarAccount() {
        ContentResolver cr = context.getContentResolver();
        // Returns true only when the first calendar row has a non-empty ACCOUNT_NAME; the cursor
        // is closed on every path.
        Cursor userCursor = cr.query(Uri.parse(CALENDAR_URL), null, null, null, null);
        if (userCursor != null && userCursor.moveToNext()) {
            String accountName = userCursor.getString(userCursor.getColumnIndex("ACCOUNT_NAME"));
            if (!TextUtils.isEmpty(accountName)) {
                userCursor.close();
                return true;
            }
        }
        if (userCursor != null) userCursor.close();
        return false;
    }

    // Prefers the calendar with id "1", otherwise the first calendar found
    private String getAvailableCalendarId() {
        // Returns an empty string when the query gives no cursor or no rows.
        ContentResolver cr = context.getContentResolver();
        Cursor userCursor = cr.query(Uri.parse(CALENDAR_URL), null, null, null, null);
        if (userCursor != null) {
            String calId = "";
            String firstCalId = "";
            while (userCursor.moveToNext()) {
                calId = userCursor.getString(userCursor.getColumnIndex("_id"));
                // firstCalId keeps only the first id seen, as the fallback.
                if (CheckUtils.isEmptyStr(firstCalId)) {
                    firstCalId = calId;
                }
                if ("1".equals(calId)) {
                    calId = "1";
                    userCursor.close();
                    return calId;
                }
            }
            userCursor.close();
            return firstCalId;
        }
        return "";
    }

    /**
     * Public refresh for callers, such as list rows being rebound, that need the drawable to match
     * the stored state.
     */
    public void setReminderButtonStatus() {
        getReminderMessage();
        toggleStatus();
    }

    private void getReminderMessage() {
        // If several records match, the event id is taken from the first one.
        List<LiveReminderStatus> mLiveReminderStatuss = DataSupport.where("liveId = ?", liveId).find(LiveReminderStatus.class);
        if (CheckUtils.isNoEmptyList(mLiveReminderStatuss)) {
            isReminded = true;
            liveEventId = mLiveReminderStatuss.get(0).getEventId();
        } else {
            isReminded = false;
        }
    }

    private void toggleStatus() {
        if (isReminded) {
            setImageDrawable(mBtnStatus[1]);
        } else {
            setImageDrawable(mBtnStatus[0]);
        }
    }

    /**
     * The month is 1-based here; setCalendarEvent converts it to zero-based.
     */
    public void setTime(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;

    }

    /**
     * time is Unix seconds as text, so 1 becomes 1000 ms; it is formatted in the default zone and
     * split on dashes into five numbers. Text that is not a number throws, is caught, and leaves
     * the previous date fields in place.
     */
    private void setReminderMessage(String liveId, String eventsTitle, String time) {
        this.liveId = liveId;
        this.eventsTitle = eventsTitle;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.getDefault());
            long mTimeStamp = Long.valueOf(time) * 1000;
            String re_time = sdf.format(new Date(mTimeStamp));
            String[] allTime = re_time.split("-");
            int startYear = Integer.valueOf(allTime[0]);
            int startMonth = Integer.valueOf(allTime[1]);
            int startDay = Integer.valueOf(allTime[2]);
            int startHour = Integer.valueOf(allTime[3]);
            int startMinute = Integer.valueOf(allTime[4]);
            setTime(startYear, startMonth, startDay, startHour, startMinute);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when parsing failed, so the drawable still reflects the stored record for the
        // new liveId.
        setReminderButtonStatus();

    }

    public void setGroupData(GroupData groupData) {
        if (groupData != null) {
            // The calendar title is a fixed prefix followed by the group's short title.
            String title = "示例应用-赛事直播提醒  " + groupData.getShort_title();
            setReminderMessage(groupData.getId(), title, groupData.getStart_date());
        }
    }

    public void setNewsdetail(NewsDetail newsDetail) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
