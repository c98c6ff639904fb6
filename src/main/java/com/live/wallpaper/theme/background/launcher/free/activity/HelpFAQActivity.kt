/*
 * Fills a vertical list with one row per FAQ question, read from two string arrays that are paired
 * by index. A tap on a row flips its answer between shown and hidden, and swaps the expand and
 * collapse icons to match.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.live.wallpaper.theme.background.launcher.free.R

/** The help page's questions and answers; a tap on a question shows or hides its answer. */
class HelpFAQActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_faq)
        findViewById<View>(R.id.help_close)!!.setOnClickListener { finish() }
        val list = findViewById<LinearLayout>(R.id.faq_list)!!
        // answers[i] is paired with question i, so the answers array needs at least as many
        // entries as the questions array.
        val answers = resources.getStringArray(R.array.help_faq_answers)
        resources.getStringArray(R.array.help_faq_questions).forEachIndexed { i, question ->
            val row = layoutInflater.inflate(R.layout.item_help_faq, list, false)
            ViewCompat.requireViewById<TextView>(row, R.id.faq_question).text = question
            val content = ViewCompat.requireViewById<TextView>(row, R.id.faq_answer)
            content.text = answers[i]
            val expandIcon = ViewCompat.requireViewById<ImageView>(row, R.id.faq_expand)
            val collapseIcon = ViewCompat.requireViewById<ImageView>(row, R.id.faq_collapse)
            // kind 8 of com.smaato.sdk.richmedia.widget.a_2: a shown answer collapses, a hidden one
            // expands.
            row.setOnClickListener {
                // The answer's own visibility is the row's state, so no separate flag has to be
                // kept in step with it.
                if (content.visibility == View.VISIBLE) {
                    collapseIcon.visibility = View.GONE
                    expandIcon.visibility = View.VISIBLE
                    content.visibility = View.GONE
                } else {
                    expandIcon.visibility = View.GONE
                    collapseIcon.visibility = View.VISIBLE
                    content.visibility = View.VISIBLE
                }
            }
            // Rows are added in array order, so questions appear in the order of the resource
            // array.
            list.addView(row)
        }
    }
}
