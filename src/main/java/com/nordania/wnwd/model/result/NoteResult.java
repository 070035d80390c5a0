/*
 * Holds a list of Note as the data payload of a ResultBase response.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Note;

import java.util.List;

/**
 * 笔记列表
 */
public class NoteResult extends ResultBase {

	private List<Note> data;

	public List<Note> getData() {
		return data;
	}
}
