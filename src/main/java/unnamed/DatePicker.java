package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

import vn.talribex.apps.core.CacheManager;

/**
 * Month-view calendar. Keys move the selected day by one day or one week, and taps pick a day or
 * change the month. The action fires only when the selected date is not after the current time.
 */
public final class DatePicker extends ActionComponent {
    /** The current font. */
    private TextFont font = null;

    /** Names of month. */
    private static String[] monthNames;

    /** Names of weekdays. */
    private static String[] weekdayNames;

    /** Day counts in months. */
    private static int[] daysInMonth;

    /** Margin of the month arrows. */
    private int margin = 7;
    /**
     * Width of each month arrow in the header. It also sets the size of the pointer hit zones in
     * handlePointer.
     */
    private int triangleWidth = 10;
    /**
     * Column and row of the construction-time day in the grid. The value -1 means it has not been
     * drawn yet.
     */
    private int selectedCol = -1;
    private int selectedRow = -1;
    /**
     * Day of month at construction. It is redrawn as the outlined "today" cell.
     */
    private int today = -1;

    /** Date at construction time. */
    private String selectedDate;

    /** Month at construction time. */
    private String currentMonth;

    /** Cell padding. */
    private int cellPadding = 1;

    /** Border color. */
    private int borderColor = 0x00ff;

    /** Weekday background color. */
    private int weekdayBgColor = 0x00ff;

    /** Weekday color. */
    private int weekdayColor = 0x00ffffff;

    /** Header background color. */
    private int headerBgColor = 0xff0000;

    /** Header text color. */
    private int headerColor = 0x00ffffff;

    /** Foreground color of unselected day. */
    private int foreColor = 0x00000000;

    /** Background color. */
    private int bgColor = 0x009999ff;

    /** Selected date background color. */
    private int selectedBgColor = 0x00ffff00;

    /** Un-selected date background color. */
    private int unselectedBgColor = 0x00CC99FF;

    /** Foreground color of selected day. */
    private int selectedForeColor = 0x00ff0000;

    /** Header height. */
    private int headerHeight = 0;

    /** Weekday height. */
    private int weekHeight = 0;

    /** Cell width. */
    private int cellWidth = 0;

    /** Cell height. */
    private int cellHeight = 0;

    /** The timestamp. */
    private long timestamp = 0;

    /** Calendar */
    private Calendar calendar = null;

    /** Number of week row */
    private int weekRows = 0;

    static {
        monthNames = new String[]{"Tháng 1", "Tháng 2", "Tháng 3", "Tháng 4", "Tháng 5", "Tháng 6", "Tháng 7", "Tháng 8", "Tháng 9", "Tháng 10", "Tháng 11", "Tháng 12"};
        weekdayNames = new String[]{"M", "T", "W", "T", "F", "S", "S"};
        // Indexed by the 0-based Calendar.MONTH. The February entry is never read, because
        // getDaysInMonth works out February from the year.
        daysInMonth = new int[]{31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    }

    public DatePicker() {
        super("datepicker");

        this.calendar = Calendar.getInstance();
        // Set date default is today
        setDate(new Date());
        // Normalize date value
        this.today = calendar.get(Calendar.DATE);
        // Full date, kept to find the construction day while painting.
        this.selectedDate = normalizeDate(calendar, false);
        // The month form has no day, so it compares equal for any day in the same month and year.
        this.currentMonth = normalizeDate(calendar, true);
    }

    /**
     * Builds year-month-day text. When month is true, the day is -1 for every day of the month,
     * which gives one string per month. Calendar.MONTH is 0-based, so March (2) becomes 3.
     */
    private static String normalizeDate(Calendar calendar, boolean month) {
        int day = -1;
        if (!month) {
            day = calendar.get(Calendar.DATE);
        }
        int m = calendar.get(Calendar.MONTH) + 1;
        int y = calendar.get(Calendar.YEAR);

        StringBuffer date = new StringBuffer(10);
        date.append(CacheManager.padNumber(y, 4)).append('-')
                .append(CacheManager.padNumber(m, 2)).append('-')
                .append(CacheManager.padNumber(day, 2));

        return date.toString();
    }

    /**
     * Returns the selected date formatted as year-month-day.
     */
    public final String getDate() {
        return normalizeDate(calendar, false);
    }

    public final String getText() {
        return getDate();
    }

    /**
     * @param date    the date to set
     */
    private void setDate(Date date) {
        // timestamp is the base for shiftDay and isBeforeNow. It keeps the time of day of the
        // given date.
        this.timestamp = date.getTime();

        calendar.setTime(date);

        // Cells used, counting the blank ones before day 1. Rows round up: offset 5 plus 31 days
        // gives 36 cells, which is 5 full weeks plus 1, so 6 rows.
        int weekCount = getFirstWeekdayOffset() + getDaysInCurrentMonth();
        this.weekRows = weekCount / 7 + ((weekCount % 7) > 0 ? 1 : 0);
    }

    /**
     * Takes the cell height, and the header and week heights that markup
     * has not set, from the font.
     */
    private void updateHeights() {
        int fontHeight = getFont().getHeight();

        // Header height
        if (this.headerHeight == 0) this.headerHeight = fontHeight;
        // Day of week height
        if (this.weekHeight == 0) this.weekHeight = fontHeight;
        // The default height of cell.
        this.cellHeight = fontHeight;
    }

    /**
     * @see Component#getPreferredSize(int, int)
     */
    public final LayoutBox getPreferredSize(int width, int height) {
        LayoutBox ret = getCachedSize();
        if (needsMeasure(width)) {
            updateHeights();
            // Height depends on weekRows, so a month with more rows needs a new measure after
            // invalidate.
            ret.height = headerHeight /* header */ +
                    weekHeight /* week */ +
                    weekRows * (cellHeight + cellPadding) /* rows */ +
                    cellPadding;
            ret.width = Math.max(width, ret.width);
        }
        return ret;
    }

    private int getDaysInMonth(int monthIndex) {
        switch (monthIndex) {
            case Calendar.FEBRUARY:
                int year = calendar.get(Calendar.YEAR);
                // Gregorian leap rule: 2000 has 29 days in February, 1900 has 28.
                return ((year % 4) == 0) && ((year % 100) != 0 || (year % 400) == 0) ? 29 : 28;
            default:
                return daysInMonth[monthIndex];
        }
    }

    /**
     * Returns the number of days in the current (month view) month
     *
     * @return the number of days in the current month
     */
    private int getDaysInCurrentMonth() {
        return getDaysInMonth(calendar.get(Calendar.MONTH));
    }

    /**
     * Returns the weekday offset of the first day of the current
     * month, Monday being 0 and Sunday being 6.
     *
     * @return the first week day offset
     */
    private int getFirstWeekdayOffset() {
        // A separate instance, so the view calendar is not changed. Every field is set before the
        // get, so the values are resolved together.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        c.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        c.set(Calendar.DAY_OF_MONTH, 1);

        int wd = c.get(Calendar.DAY_OF_WEEK);
        // We start Monday. Because of the Calendar.get() method return 1 with Sunday.
        wd += 5;
        wd %= 7;
        return wd;
    }

    /**
     * Scrolls the view to the next or previous month
     *
     * @param next true if should shift to the next month, false for the previous
     */
    private void shiftMonth(boolean next) {
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        if (next) {
            if (month == 11) {
                month = 0;
                // December rolls over to January of the next year. The year is set before the
                // month.
                calendar.set(Calendar.YEAR, ++year);
            } else {
                month++;
            }
            calendar.set(Calendar.MONTH, month);
            // Moving forward always lands on the 1st.
            calendar.set(Calendar.DATE, 1);
        } else {
            if (month == 0) {
                month = 11;
                calendar.set(Calendar.YEAR, --year);
            } else {
                month--;
            }
            // set the date before the month, so that a day beyond the
            // length of the target month does not roll over
            calendar.set(Calendar.DATE, getDaysInMonth(month));
            calendar.set(Calendar.MONTH, month);
        }
        // Recomputes timestamp and weekRows for the new month.
        setDate(calendar.getTime());
        invalidate();
    }

    /**
     * Scrolls the view by the given number of days, this method may
     * cause scrolling to the necessary month
     *
     * @param days the number of days by which the component should be scrolled
     */
    private void shiftDay(final int days) {
        int originalMonth = calendar.get(Calendar.MONTH);
        // Milliseconds per day. The product is int arithmetic, which fits for steps of up to 24
        // days; the key handler uses only plus or minus 1 and 7.
        long time = timestamp + (86400000 * days);
        setDate(new Date(time));
        // Only a month change can alter the row count, so layout is redone only then. A repaint is
        // always needed.
        if (calendar.get(Calendar.MONTH) != originalMonth) {
            invalidate();
        }
        repaint(true);
    }

    /**
     * Colours go through Color. Sizes go through Integer.parseInt, which throws on non-numeric
     * text. A nonzero header or week height set here is kept by updateHeights. Unknown names go to
     * the superclass.
     */
    public final boolean setAttribute(String name, String value) {
        if ("dpweekdaycolor".equals(name)) {
            this.weekdayColor = new Color(value).getValue();
            return true;
        } else if ("dpweekdaybgcolor".equals(name)) {
            this.weekdayBgColor = new Color(value).getValue();
            return true;
        } else if ("dpbgcolor".equals(name)) {
            this.bgColor = new Color(value).getValue();
            return true;
        } else if ("dpforecolor".equals(name)) {
            this.foreColor = new Color(value).getValue();
            return true;
        } else if ("dpselectedbgcolor".equals(name)) {
            this.selectedBgColor = new Color(value).getValue();
            return true;
        } else if ("dpselectedforecolor".equals(name)) {
            this.selectedForeColor = new Color(value).getValue();
            return true;
        } else if ("dpunselectedbgcolor".equals(name)) {
            this.unselectedBgColor = new Color(value).getValue();
            return true;
        } else if ("dpheadercolor".equals(name)) {
            this.headerColor = new Color(value).getValue();
            return true;
        } else if ("dpheaderbgcolor".equals(name)) {
            this.headerBgColor = new Color(value).getValue();
            return true;
        } else if ("dpbordercolor".equals(name)) {
            this.borderColor = new Color(value).getValue();
            return true;
        } else if ("dpheaderheight".equals(name)) {
            this.headerHeight = Integer.parseInt(value.toString());
            return true;
        } else if ("dpweekheight".equals(name)) {
            this.weekHeight = Integer.parseInt(value.toString());
            return true;
        } else if ("dptrianglewidth".equals(name)) {
            this.triangleWidth = Integer.parseInt(value.toString());
            return true;
        } else if ("dpmargin".equals(name)) {
            this.margin = Integer.parseInt(value.toString());
            return true;
        }

        return super.setAttribute(name, value);
    }

    /**
     * Draw the DatePicker component
     * content area
     */
    protected final void paintContent(javax.microedition.lcdui.Graphics g) {
        TextFont font = getFont();
        // Integer division: a width of 100 gives cells of 14, so the grid spans 98 pixels.
        this.cellWidth = width / 7;
        // Draw background
        g.setColor(bgColor);
        g.fillRect(0, 0, width, height);
        // Draw month + year area
        g.setColor(headerBgColor);
        g.fillRect(0, 0, width, headerHeight);
        // Draw month and year
        g.setColor(headerColor);
        String text = monthNames[calendar.get(Calendar.MONTH)] + "-" + (calendar.get(Calendar.YEAR));
        font.drawString(text, (width - font.getStringWidth(text)) >> 1, 0, g);
        // Draw the month navigation arrows
        g.setColor(0xffff00);
        // Right arrow points right and left arrow points left. Both are inset 4 pixels from the
        // top and bottom of the header.
        g.fillTriangle(width - triangleWidth - margin, 4, width - margin, (headerHeight >> 1), width - triangleWidth - margin, headerHeight - 4);
        g.fillTriangle(margin, (headerHeight >> 1), triangleWidth + margin, 4, triangleWidth + margin, headerHeight - 4);

        // Move component render pointer
        g.translate(0, headerHeight);
        // Draw day of week area
        g.setColor(weekdayBgColor);
        g.fillRect(0, 0, width, weekHeight);
        // Draw weekday
        g.setColor(weekdayColor);
        for (int i = 0; i < 7; i++) {
            font.drawString(weekdayNames[i], cellWidth * i + ((cellWidth - font.getStringWidth(weekdayNames[i])) >> 1), 0, g);
        }

        int daysInMonth = getDaysInCurrentMonth();
        int firstWeekOffset = getFirstWeekdayOffset();
        // Move pointer
        g.translate(0, weekHeight);
        // Draw day
        g.setColor(foreColor);
        int selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        for (int i = 1, y = 0, wd; i <= daysInMonth; i++) {
            // Column of day i. With offset 2, day 1 is in column 2 and day 6 wraps to column 0 of
            // the next row.
            wd = (firstWeekOffset + i - 1) % 7;
            int x = cellWidth * wd, yy = y * cellHeight;
            if (i != selectedDay) {
                g.setColor(unselectedBgColor);
                g.fillRect(x + cellPadding, yy + cellPadding, cellWidth - (cellPadding << 1), cellHeight - (cellPadding << 1));
                g.setColor(foreColor);
                font.drawString(String.valueOf(i), x + ((cellWidth - font.getStringWidth(String.valueOf(i))) >> 1), yy, g);
            } else {
                // Draw selected day.
                g.setColor(selectedBgColor);
                g.fillRect(x + cellPadding, yy + cellPadding, cellWidth - (cellPadding << 1), cellHeight - (cellPadding << 1));
                g.setColor(selectedForeColor);
                font.drawString(String.valueOf(i), x + ((cellWidth - font.getStringWidth(String.valueOf(i))) >> 1), yy, g);

                // Records the cell only when the selected day is the construction date.
                if (selectedDate.equals(normalizeDate(calendar, false))) {
                    selectedCol = wd;
                    selectedRow = y;
                }
            }
            if (wd == 6) {
                y++;
            }
        }

        // The outline is drawn only while the construction month is shown.
        if (selectedCol != -1 && selectedRow != -1 && currentMonth.equals(normalizeDate(calendar, true))) {
            // Draw for current day.
            g.setColor(selectedBgColor);
            g.drawRect(selectedCol * cellWidth + cellPadding, selectedRow * cellHeight + cellPadding, cellWidth - (cellPadding << 1), cellHeight - (cellPadding << 1));
            g.setColor(selectedForeColor);
            // Shifted 1 pixel to the right of the normal centred position.
            font.drawString(String.valueOf(today), selectedCol * cellWidth + ((cellWidth - font.getStringWidth(String.valueOf(today))) >> 1) + 1, selectedRow * cellHeight, g);
        }

        // Zero-based index of the last row, which is weekRows - 1. For example, 36 cells give 5
        // and 35 cells give 4.
        int rows = (daysInMonth + firstWeekOffset) / 7 - ((daysInMonth + firstWeekOffset) % 7 == 0 ? 1 : 0);
        // Draw row border
        g.setColor(borderColor);
        // Draws rows + 2 horizontal lines, bounding rows + 1 week rows.
        for (int j = 0, cols = cellWidth * 7; j <= rows + 1; j++) {
            g.fillRect(0, j * cellHeight, cols, cellPadding);
        }

        // Draw column border
        for (int j = 0, rows2 = cellHeight * (rows + 1); j <= 7; j++) {
            // Eight vertical lines bound the seven columns.
            g.fillRect(j * cellWidth, 0, cellPadding, rows2);
        }

        // Revert component render pointer
        g.translate(0, -headerHeight - weekHeight);

    }

    /**
     * @see Component#handleKey(byte, int)
     */
    public final boolean handleKey(byte type, int keyCode) {
        // Confirm key. It fires only for dates not after now and reports false otherwise.
        if ((type == 10) && (keyCode == -8)) {
            // Dates after now cannot be selected.
            if (isBeforeNow()) {
                return fireAction();
            }
            return false;
        } else if ((type != 10) && (type != 12)) {
            return false;
        }
        switch (keyCode) {
            case -6:
                shiftDay(7);
                break;
            case -5:
                shiftDay(1);
                break;
            case -2:
                shiftDay(-1);
                break;
            case -1:
                shiftDay(-7);
                break;
            // Unlisted key codes are not consumed.
            default:
                return false;
        }

        return true;
    }

    /**
     * @see Component#handlePointer(byte, int, int)
     */
    public final boolean handlePointer(byte type, int x, int y) {
        // Only type 21 is handled. getCellAt gives 1-based columns clamped to 1..7, and row -1
        // outside the day rows.
        if (isEnabled() && (type == 21)) {
            int relX = x - getScreenX();
            int relY = y - getScreenY();

            int daysInMonth = getDaysInCurrentMonth();
            int firstWeekOffset = getFirstWeekdayOffset();
            int rows = (daysInMonth + firstWeekOffset) / 7;

            Point p = getCellAt(relX, relY);
            // A cell is not a day when it is a blank after the last day in the last row, a blank
            // before day 1 in the first row, or outside the grid. With offset 2 and 31 days (33
            // cells), row 5 columns 6 and 7 are blank.
            boolean isDayCell = !(((Point.getY(p) == rows + 1) &&
                    ((rows * 7 + Point.getX(p)) > (daysInMonth + firstWeekOffset))) ||
                    (Point.getX(p) == -1) ||
                    (Point.getY(p) == -1) ||
                    ((Point.getY(p) == 1) && (Point.getX(p) <= firstWeekOffset)));
            if (isDayCell) {
                Point pt = getCellAt(relX, relY);
                // Kept to detect a month change caused by setDay.
                int M = calendar.get(Calendar.MONTH);
                setDay(pt);
                repaint(true);
                // Change month.
                if (calendar.get(Calendar.MONTH) != M) {
                    invalidate();
                }
                // Dates after now cannot be selected.
                if (isBeforeNow()) {
                    fireAction();
                }
                return true;
            }

            // The hit zone for the next-month arrow extends 10 pixels past the arrow, to the
            // header's right edge.
            boolean tr = ((relX >= (width - margin - triangleWidth - 10)) && (relY <= headerHeight));
            if (tr) {
                shiftMonth(true);
                return true;
            }

            // The previous-month zone extends 20 pixels past the arrow.
            boolean tl = ((relX <= (margin + triangleWidth + 20)) && (relY <= headerHeight));
            if (tl) {
                shiftMonth(false);
                return true;
            }
        }
        return false;
    }

    /**
     * Set the calendar to the given cell
     *
     * @param p the cell to use
     */
    private void setDay(Point p) {
        // day = cells before the given one (rows count from 1, columns from 1)
        // minus the offset of the first day of the month
        int offset = getFirstWeekdayOffset();
        int curX = Point.getX(p), curY = Point.getY(p);

        // Equals 7 * (row - 1) + col - offset. Row 5, column 5 and offset 2 give 35 - 2 - 2 = 31.
        int day = 7 * curY - (7 - curX) - offset;

        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));

        setDate(calendar.getTime());
    }

    /**
     * @return the font, created on first use.
     */
    private TextFont getFont() {
        if (font == null) {
            // Resolve name, style and size.
            Object o;
            // Font style is the OR of the Integer "font-style" flags from this component up
            // through every ancestor. The face defaults to "System" and the size to 0.
            String name = (o = getAttribute("font-face", true)) != null
                    ? (String) o
                    : "System";
            int style = 0;
            Component c = this;
            while (c != null) {
                if ((o = c.getAttribute("font-style", false)) != null)
                    style |= ((Integer) o).intValue();
                c = c.parent;
            }
            int size = (o = getAttribute("font-size", true)) != null
                    ? ((Integer) o).intValue()
                    : 0;
            // Cached after the first call. Heights are refreshed from the new font.
            this.font = TextFont.getFont(name, style, size);
            updateHeights();
        }

        return font;
    }

    /**
     * @return the col and row given the x and y of the point
     */
    private Point getCellAt(int x, int y) {
        // depending on the x coord use the closest column
        int col = ((x + cellWidth) / cellWidth);
        col = col > 7 ? 7 : col <= 0 ? 1 : col;

        // rows start below the header and the weekday line
        int rh = headerHeight + weekHeight;
        int daysInMonth = getDaysInCurrentMonth();
        int firstWeekOffset = getFirstWeekdayOffset();
        int rows = (daysInMonth + firstWeekOffset) / 7;
        // Number of week rows, rounded up. For example, 33 cells give 4, and since 28 < 33 the
        // result is 5.
        int re = (rows * 7 >= daysInMonth + firstWeekOffset ? rows : (rows + 1));

        rows = rh + re * cellHeight;
        // if below the top area (rh) and above the total rows box (rows)
        int row;
        if ((y > rh) && (y < rows)) {
            // 1-based row. For example, rh 20, height 12 and y 35 give (15 + 12) / 12 = 2.
            row = (y - rh + cellHeight) / cellHeight;
        } else {
            row = -1; // not within day bounds
        }

        return new Point(this, col, row);
    }

    /**
     * Returns whether the selected date is not after now.
     */
    private boolean isBeforeNow() {
        long now = new java.util.Date().getTime();
        // Inclusive. timestamp keeps the time of day from construction, so today always counts.
        return timestamp <= now;
    }
}
