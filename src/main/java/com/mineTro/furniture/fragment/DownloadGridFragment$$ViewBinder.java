/*
 * Connects the four progress-overlay views of a DownloadGridFragment layout to the fragment's
 * fields and later lets them go. bind looks each view up by resource id in the given source and
 * casts it to the field's type. unbind sets the same four fields back to null, so the fragment no
 * longer holds those views.
 */
package com.mineTro.furniture.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.OrangeGangsters.circularbarpager.library.CircularBarPager;
import com.mineTro.furniture.R;

public class DownloadGridFragment$$ViewBinder<T extends DownloadGridFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView reports a missing view with the quoted field description, so a layout
        // without one of these ids fails during bind and not later when the field is used.
        view = finder.findRequiredView(source, R.id.progressBarHolder, "field 'progressBarHolder'");
        target.progressBarHolder = finder.castView(view, R.id.progressBarHolder, "field 'progressBarHolder'");
        view = finder.findRequiredView(source, R.id.progress_info_top_textview, "field 'progressTitle'");
        target.progressTitle = finder.castView(view, R.id.progress_info_top_textview, "field 'progressTitle'");
        view = finder.findRequiredView(source, R.id.progress_info_value_info_textview, "field 'progressText'");
        target.progressText = finder.castView(view, R.id.progress_info_value_info_textview, "field 'progressText'");
        view = finder.findRequiredView(source, R.id.circularBarPager, "field 'mCircularBarPager'");
        target.mCircularBarPager = finder.castView(view, R.id.circularBarPager, "field 'mCircularBarPager'");
    }

    @Override
    public void unbind(T target) {
        target.progressBarHolder = null;
        target.progressTitle = null;
        target.progressText = null;
        target.mCircularBarPager = null;
    }
}
