/*
 * Public-field pair of a folder name and its image paths; both fields stay null until assigned.
 */
package com.drasato.studybroad.bean;

import java.util.List;

/**
 * One picture folder: its name and the paths of the images in it.
 */
public class FileTraversal {
	public String filename;
	public List<String> filecontent;
}
