/*
 * Checks what three list adapters put in their rows, and that an enquiry row hands its data to
 * StatusEnquiryResult. show() hosts an adapter as a screen would and forces a measure and layout
 * pass so that rows exist to read; DownloadTest reuses it. inbox() fixes every inbox field but the
 * date, result and result file, and text(), color() and figureColor() read back what a row shows.
 */
package com.torvatro.app.turnitin.RV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvatro.app.turnitin.R;
import com.torvatro.app.turnitin.StatusEnquiryResult;
import com.torvatro.app.turnitin.VIEW_HOLDER.DATA_ADOPTER_ENQUIRY_STATUS;
import com.torvatro.app.turnitin.VIEW_HOLDER.DATA_ADOPTER_INBOX;
import com.torvatro.app.turnitin.VIEW_HOLDER.DATA_ADOPTER_TRANS_PENDING;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * A new resumed activity per test hosts the list, and its shadow records any activity a row
     * starts.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Hosts the adapter as a screen does: a RecyclerView with a LinearLayoutManager, laid out height pixels tall. */
    static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter, int height) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs pending main-looper work from setContentView before the manual measure.
        shadowOf(Looper.getMainLooper()).idle();
        // RecyclerView creates and binds rows only during layout, so without this pass
        // findViewByPosition returns null. The height sets how many rows are bound: 4000 fits five
        // inbox rows, 800 one, and 400 forces recycling while scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        return list;
    }

    /**
     * Returns the "Essay" inbox row with a fixed file and second date; only the upload date,
     * result and result file vary between tests.
     */
    static DATA_ADOPTER_INBOX inbox(String date, String result, String resultFile) {
        return new DATA_ADOPTER_INBOX("Essay", "1", "7", "essay.docx", date, "2026-03-06", result, resultFile);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Resolves a color resource to the ARGB value compared with text and span colors.
     */
    int color(int id) {
        return activity.getColor(id);
    }

    /** The color of the span over the similarity figure in a result row. */
    static int figureColor(View row) {
        // Casts the result text to Spanned and takes its last ForegroundColorSpan, so it suits
        // only rows whose result text carries a span; a plain "Pending" row would fail here.
        Spanned result = (Spanned) ((TextView) row.findViewById(R.id.cv_inbox_txt_result)).getText();
        ForegroundColorSpan[] spans = result.getSpans(0, result.length(), ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }

    @Test
    public void inboxRowsShowDateTitleAndResult() {
        // Five rows: the string "null" and the empty string both count as no result, 12 and 45
        // show the figure in two colors, and a date not in year-month-day form is shown unchanged.
        RecyclerView list = show(activity, new RecyclerView_INBOX(new ArrayList<>(Arrays.asList(
                inbox("2026-03-05", "null", "null"),
                inbox("2026-03-05", "", ""),
                inbox("2026-03-05", "12", "r12.pdf"),
                inbox("2026-03-05", "45", "r45.pdf"),
                inbox("5 March", "45", "r45.pdf"))), activity), 4000);

        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Essay", text(first, R.id.cv_inbox_tittle));
        // A year-month-day date is shown reversed: 2026-03-05 becomes 05-03-2026.
        assertEquals("05-03-2026", text(first, R.id.cv_inbox_date));
        // Positions 0 and 1 are the "null" and empty results: red "Pending" text and a download
        // button that is not visible.
        for (int position = 0; position < 2; position++) {
            View row = list.getLayoutManager().findViewByPosition(position);
            TextView result = row.findViewById(R.id.cv_inbox_txt_result);
            assertEquals("Pending", result.getText().toString());
            assertEquals(color(R.color.light_red), result.getCurrentTextColor());
            // Not VISIBLE accepts either GONE or INVISIBLE.
            assertNotEquals(View.VISIBLE, row.findViewById(R.id.cv_inbox_result_download_btn).getVisibility());
        }
        View low = list.getLayoutManager().findViewByPosition(2);
        assertEquals("S.I: 12%", text(low, R.id.cv_inbox_txt_result));
        assertEquals(color(R.color.green), figureColor(low));
        assertEquals(View.VISIBLE, low.findViewById(R.id.cv_inbox_result_download_btn).getVisibility());
        View high = list.getLayoutManager().findViewByPosition(3);
        assertEquals("S.I: 45%", text(high, R.id.cv_inbox_txt_result));
        assertEquals(color(R.color.light_red), figureColor(high));
        assertEquals("5 March", text(list.getLayoutManager().findViewByPosition(4), R.id.cv_inbox_date));
    }

    @Test
    public void reusedPendingRowHidesTheResultButton() {
        // Thirty rows with results followed by thirty pending rows in a 400-pixel list make
        // RecyclerView reuse views bound to result rows for pending ones. A bind that shows the
        // result button but never hides it again would leave it visible below.
        ArrayList<DATA_ADOPTER_INBOX> rows = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            rows.add(i < 30 ? inbox("2026-03-05", "12", "r" + i + ".pdf") : inbox("2026-03-05", "null", "null"));
        }
        RecyclerView list = show(activity, new RecyclerView_INBOX(rows, activity), 400);
        // Scrolls 50 pixels at a time until the list can go no lower.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 50);
        }

        // Proves the bottom, row 59, was reached, so the children still attached come from the
        // pending half and were rebound from recycled views.
        assertEquals(59, list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals("Pending", text(row, R.id.cv_inbox_txt_result));
            assertNotEquals(View.VISIBLE, row.findViewById(R.id.cv_inbox_result_download_btn).getVisibility());
        }
    }

    @Test
    public void enquiryRowOpensStatusEnquiryResult() {
        // The seven enquiry arguments: the first is shown as the date, the fifth as the title, the
        // fourth is passed on as the "id" extra; the second, third, sixth and seventh reach the
        // status screen.
        RecyclerView list = show(activity, new RecyclerView_ENQUIRY_STATUS(new ArrayList<>(Arrays.asList(
                new DATA_ADOPTER_ENQUIRY_STATUS("2026-03-05", "Why?", "Because", "42", "Refund", "Done", "2026-03-09"))),
                activity), 800);

        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("05-03-2026", text(row, R.id.cv_inbox_date));
        assertEquals("Refund", text(row, R.id.cv_inbox_tittle));
        assertEquals("Open", text(row, R.id.cv_inbox_open_btn));
        // Enquiry rows reuse the inbox row layout but hide its result text.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.cv_inbox_txt_result).getVisibility());

        row.findViewById(R.id.cv_inbox_open_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusEnquiryResult.class.getName(), intent.getComponent().getClassName());
        assertEquals("42", intent.getStringExtra("id"));

        // Starts the status screen from the recorded intent, as the system would, to check the
        // question, answer, reply and date extras it displays.
        Activity screen = Robolectric.buildActivity(StatusEnquiryResult.class, intent).setup().get();
        // android.R.id.content is the frame that holds the inflated layout.
        View content = screen.findViewById(android.R.id.content);
        assertEquals("Why?", text(content, R.id.status_question));
        assertEquals("Because", text(content, R.id.status_answer));
        assertEquals("Done", text(content, R.id.status_reply));
        assertEquals("2026-03-09", text(content, R.id.status_date));
    }

    @Test
    public void pendingTransactionRowShowsIdDateAndAmount() {
        // Arguments are amount, date and tracking id; this row's date keeps a two-digit year,
        // 2026-03-05 becoming 05-03-26, unlike the inbox's four.
        RecyclerView list = show(activity, new Recycler_View_pendings(new ArrayList<>(Arrays.asList(
                new DATA_ADOPTER_TRANS_PENDING("250", "2026-03-05", "TRK-9"))), activity), 800);

        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("TRK-9", text(row, R.id.cv_t_tracking_id));
        assertEquals("05-03-26", text(row, R.id.cv_t_date));
        assertEquals("250", text(row, R.id.cv_t_amount));
    }
}
