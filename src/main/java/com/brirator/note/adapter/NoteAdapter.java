/*
 * Feeds a list of Note entities to a ListView. setList swaps in a new backing list and triggers a
 * redraw. getView fills a recycled row, or a newly inflated list_item_note row, with the note's
 * content and its createTime formatted to the minute.
 */
package com.brirator.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirator.note.R;
import com.brirator.note.db.Note;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private List<Note> list = new ArrayList<Note>();

    public NoteAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<Note> list) {
        // Keeps the caller's list by reference. Later changes to that list appear only after
        // another notifyDataSetChanged, and a null list would make getCount throw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // getId returns a Long that is unboxed here, so a note without an id, such as one not yet
        // inserted, throws a NullPointerException.
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_note, parent, false);
        }
        Note note = list.get(position);
        ((TextView) convertView.findViewById(R.id.text_content)).setText(note.getContent());
        ((TextView) convertView.findViewById(R.id.text_time)).setText(dateFormat.format(new Date(note.getCreateTime())));
        return convertView;
    }
}
