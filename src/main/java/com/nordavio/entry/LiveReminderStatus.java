package com.nordavio.entry;

import org.litepal.crud.DataSupport;

/**
 * Stored link from a live match to the calendar event set as its reminder.
 */
public class LiveReminderStatus extends DataSupport {

	private String liveId;
	private String eventId;
	private boolean reminded;

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setReminded(boolean reminded) {
		this.reminded = reminded;
	}
}
