/*
 * Shows a fixed information page: a title and an HTML string resource rendered in a WebView.
 */
package com.galmeza.wbeassistantapp.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmeza.wbeassistantapp.R;

public class WhoWeAreFragment extends Fragment {

    public WhoWeAreFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_who_we_are_update, container, false);
        TextView titleTextView =  view.findViewById(R.id.title_tv);
        WebView details_one_tv = view.findViewById(R.id.details_one_tv);

        titleTextView.setText(getString(R.string.who_we_are));
        // The resource text is loaded as UTF-8 HTML; the transparent background set below lets the
        // layout behind the WebView show through.
        details_one_tv.loadData(getString(R.string.who_we_details), "text/html; charset=utf-8", "utf-8");
        details_one_tv.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        details_one_tv.getSettings();
        details_one_tv.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

}
