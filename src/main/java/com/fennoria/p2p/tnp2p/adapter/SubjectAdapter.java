/*
 * Backs a ListView of investment subjects using the platform's multiple-choice row, whose root is
 * a CheckedTextView. Each row's text and check mark come from its InvestmentSubjectModel, so the
 * model list holds the selection state.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.fennoria.p2p.tnp2p.model.InvestmentSubjectModel;

import java.util.List;

/**
 * Rows of ChooseSubjectActivity: one checkable line per subject (name and remaining amount).
 */
public class SubjectAdapter extends BaseAdapter {

    private final Context context;
    private final List<InvestmentSubjectModel> subjects;

    public SubjectAdapter(Context context, List<InvestmentSubjectModel> subjects) {
        this.context = context;
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public InvestmentSubjectModel getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled one is offered; otherwise the old row is
            // rebound below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        InvestmentSubjectModel subject = getItem(position);
        // The cast holds because the root of simple_list_item_multiple_choice is a
        // CheckedTextView.
        CheckedTextView textView = (CheckedTextView) convertView;
        textView.setText(subject.productName + "  " + subject.remain);
        // The check mark is reset from subject.check on every bind. A selection toggled only on
        // the view is lost on recycling, so update the model and then refresh.
        textView.setChecked(subject.check);
        return convertView;
    }
}
