/*
 * Lists sign-in tasks as plain TextView rows built in code. Each row shows the title above the
 * description, and a tap hands the task's link to SchemeUtils.
 */
package com.fennoria.p2p.tnp2p.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.fennoria.p2p.tnp2p.model.find.model.SignGiftContentModel
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils

/**
 * The tasks under the sign-in screen's rule: title and description a row; a row opens its link.
 */
class SignGiftTaskAdapter(private val tasks: List<SignGiftContentModel.TaskConfig>, private val activity: Activity) :
        RecyclerView.Adapter<SignGiftTaskAdapter.TaskHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskHolder {
        val row = TextView(activity)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return TaskHolder(row)
    }

    override fun onBindViewHolder(holder: TaskHolder, position: Int) {
        val task = tasks[position]
        // A null title or desc becomes an empty string, so the row still has its two lines.
        holder.row.text = "${task.title ?: ""}\n${task.desc ?: ""}"
        // The listener is set again on every bind, so a recycled row always opens the link of the
        // task it currently shows. A null link is passed on as an empty string.
        holder.row.setOnClickListener { SchemeUtils.parseSchemeOrUrl(activity, task.link ?: "") }
    }

    override fun getItemCount(): Int = tasks.size

    class TaskHolder(val row: TextView) : RecyclerView.ViewHolder(row)
}
