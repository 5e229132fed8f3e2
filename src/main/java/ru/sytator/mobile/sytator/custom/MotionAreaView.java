/*
 * Lets the user mark motion-detection cells on a rows by columns grid and returns the result as
 * one long bit mask per row. Callers set rows, columns and the startX/startY offsets, then call
 * init or setAreas, since areas is sized from rows at those calls. A touch drag records
 * selectionStart and selectionEnd; on release, applySelection maps the dragged rectangle to a cell
 * range and sets or clears those bits according to mode. onDraw paints marked cells, the live
 * selection and the grid lines.
 */
package ru.sytator.mobile.sytator.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Grid of motion-detection cells over the camera picture. Each row is a bit mask, bit c for column
 * c. Dragging marks a rectangle of cells; mode 1 includes them, mode 0 excludes them.
 */
public class MotionAreaView extends View {
    public CustomScrollView scrollView;
    public CustomHScrollView horizontalScrollView;
    public int rows;
    public int columns;
    public float startX;
    public float startY;
    public PointF selectionStart;
    public PointF selectionEnd;

    private int mode = 1;
    /**
     * Bit c of areas[r] marks cell (r, c), so one long per row gives room for 64 columns.
     */
    private long[] areas = new long[0];
    private final Paint gridPaint = new Paint();
    private final Paint cellPaint = new Paint();
    private final Paint selectionPaint = new Paint();

    public MotionAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(Color.argb(160, 255, 255, 255));
        cellPaint.setColor(Color.argb(110, 255, 64, 64));
        selectionPaint.setColor(Color.argb(90, 64, 160, 255));
    }

    public void init() {
        // Clears every cell. rows must already be set, because the array is sized from it.
        areas = new long[rows];
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long[] getAreas() {
        // Returns a copy, so callers cannot change the view's cells except through setAreas.
        return areas.clone();
    }

    public void setAreas(long[] cells) {
        areas = new long[rows];
        // Extra input rows are dropped and missing ones stay 0. For example, with rows = 4 and a
        // two-element input, rows 2 and 3 stay empty.
        System.arraycopy(cells, 0, areas, 0, Math.min(rows, cells.length));
        invalidate();
    }

    private int column(float x) {
        // Scales the offset from startX to the view width and clamps the result. For example, with
        // width 400, columns 8 and startX 0, x = 130 gives 130*8/400 = 2.6, so column 2, while x =
        // -5 or x = 450 clamp to 0 and 7.
        return Math.max(0, Math.min(columns - 1, (int) ((x - startX) * columns / getWidth())));
    }

    private int row(float y) {
        return Math.max(0, Math.min(rows - 1, (int) ((y - startY) * rows / getHeight())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a grid there is nothing to select, so the touch is left unconsumed.
        if (rows == 0 || columns == 0) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectionStart = new PointF(event.getX(), event.getY());
                selectionEnd = new PointF(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectionStart != null) selectionEnd = new PointF(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // A release with no recorded start changes no cells. Either way, the selection is
                // cleared so that onDraw stops drawing it.
                if (selectionStart != null) {
                    selectionEnd = new PointF(event.getX(), event.getY());
                    applySelection();
                }
                selectionStart = null;
                selectionEnd = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                selectionStart = null;
                selectionEnd = null;
                break;
        }
        invalidate();
        // Consuming ACTION_DOWN is what makes the view receive the MOVE and UP events of the same
        // gesture.
        return true;
    }

    private void applySelection() {
        int firstColumn = column(Math.min(selectionStart.x, selectionEnd.x));
        int lastColumn = column(Math.max(selectionStart.x, selectionEnd.x));
        // Keeps only bits firstColumn to lastColumn. For example, columns 2 to 4 give (1<<5)-1 =
        // 0b11111 with the bits of (1<<2)-1 = 0b11 cleared, leaving 0b11100.
        long mask = ((1L << (lastColumn + 1)) - 1) & ~((1L << firstColumn) - 1);
        for (int r = row(Math.min(selectionStart.y, selectionEnd.y)); r <= row(Math.max(selectionStart.y, selectionEnd.y)); r++) {
            // Mode 1 ORs the mask in; any other mode clears those bits.
            areas[r] = mode == 1 ? areas[r] | mask : areas[r] & ~mask;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rows == 0 || columns == 0) return;
        // Cells share the whole view size; for example, a 400 px wide view with 8 columns draws 50
        // px cells, each shifted by startX.
        float cellWidth = (float) getWidth() / columns;
        float cellHeight = (float) getHeight() / rows;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                if ((areas[r] >> c & 1L) != 0) {
                    canvas.drawRect(startX + c * cellWidth, startY + r * cellHeight,
                            startX + (c + 1) * cellWidth, startY + (r + 1) * cellHeight, cellPaint);
                }
            }
        }
        if (selectionStart != null && selectionEnd != null) {
            canvas.drawRect(Math.min(selectionStart.x, selectionEnd.x), Math.min(selectionStart.y, selectionEnd.y),
                    Math.max(selectionStart.x, selectionEnd.x), Math.max(selectionStart.y, selectionEnd.y), selectionPaint);
        }
        // Draws columns + 1 vertical lines and rows + 1 horizontal lines, so both outer edges of
        // the grid get a line.
        for (int c = 0; c <= columns; c++) canvas.drawLine(startX + c * cellWidth, 0, startX + c * cellWidth, getHeight(), gridPaint);
        for (int r = 0; r <= rows; r++) canvas.drawLine(0, startY + r * cellHeight, getWidth(), startY + r * cellHeight, gridPaint);
    }
}
