/*
 * Provides a seek bar and position label for jumping between pages. At construction it reads the
 * page count, current page and reading direction from the adapter, and it registers itself with
 * the PageTurner. The seek bar runs from 0 to page count minus 1, mirrored for right-to-left
 * books. Dragging updates the label, and releasing jumps the adapter and turner.
 * updateCurrentPosition pushes page changes made elsewhere back into the bar. Its widgets are
 * looked up in the fragment's activity, not among this layout's children.
 */
package com.peldevo.rmsdk.pdfviewer;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import crashreport.NativeBridge;

public class NavigationBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private SeekBar mSeekBar;
    private TextView mPositionText;
    private int mMaxPage;
    private int mCurrentPage;
    private PageTurner mTurner = null;
    private ReadFragment mFragment = null;
    private boolean mRightToLeft;
    private RMBookAdapter mBookAdapter = null;

    public NavigationBar(Context context, PageTurner turner, ReadFragment fragment, RMBookAdapter adapter) {
        super(context);
        mTurner = turner;
        mFragment = fragment;
        mBookAdapter = adapter;
        mRightToLeft = mBookAdapter.isRightToLeft();
        // Last zero-based page index: for 10 pages this is 9, giving seek positions 0 to 9.
        mMaxPage = mBookAdapter.getPageCount() - 1;
        mCurrentPage = mBookAdapter.getCurrentPageNumber();

        mSeekBar = (SeekBar) mFragment.getActivity().findViewById(R.id.navigationbar_seek_bar);
        mSeekBar.setOnSeekBarChangeListener(this);
        if (mRightToLeft) {
            // A reversed progress drawable is used only for right-to-left books.
            mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.reverse_navibar_layers));
        }

        mPositionText = (TextView) mFragment.getActivity().findViewById(R.id.navigationbar_position_text);
        mPositionText.setText(NativeBridge.a(5606) + (mMaxPage + 1));

        // seek bar value starts from 0 to Page count -1
        mSeekBar.setMax(mMaxPage);
        // The current page is converted to a seek position, so on a right-to-left book page 0 sits
        // at the far end.
        mSeekBar.setProgress(calculatePagePosition(mCurrentPage));
        mTurner.setNavigationBar(this);
    }

    /**
     * The mirror is its own inverse, so the same method maps both ways: with mMaxPage 9, progress
     * 2 gives page 7 and page 7 gives progress 2.
     */
    private int calculatePagePosition(int progress) {
        if (mRightToLeft) {
            return mMaxPage - progress;
        }
        return progress;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for setProgress calls, so the label tracks both.
        mCurrentPage = calculatePagePosition(progress);
        mPositionText.setText((mCurrentPage + 1) + NativeBridge.a(5607) + (mMaxPage + 1));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The jump happens only on release, not on every progress change during a drag.
        mBookAdapter.jumpToPage(mCurrentPage);

        // The turner is positioned at the adapter's start of the current screen, not directly at
        // mCurrentPage.
        mTurner.setCurrentPage(mBookAdapter.getStartOfCurrentScreen());
        if (mBookAdapter.isRightToLeft()) {
            mTurner.getCurrentView().notifyScrollIn();
        } else {
            mTurner.getCurrentView().notifyScrollIn();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Shows or hides the navigation bar view in the activity layout rather than this
        // LinearLayout itself.
        mFragment.getActivity().findViewById(R.id.navigationbar).setVisibility(visibility);
    }

    void updateCurrentPosition() {
        mCurrentPage = mBookAdapter.getCurrentPageNumber();

        // setProgress fires onProgressChanged, which sets the label the same way before the next
        // line does.
        mSeekBar.setProgress(calculatePagePosition(mCurrentPage));
        mPositionText.setText(mCurrentPage + 1 + NativeBridge.a(5608) + (mMaxPage + 1));
    }
}
