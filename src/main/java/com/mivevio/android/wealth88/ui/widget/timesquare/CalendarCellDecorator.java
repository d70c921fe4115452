package com.mivevio.android.wealth88.ui.widget.timesquare;

import java.util.Date;

/**
 * An interface for setting custom properties to cells in Times Square calendar.
 */
public interface CalendarCellDecorator {
  /** Decorate a cell. */
  void decorate(CalendarCellView cellView, Date date);
}
