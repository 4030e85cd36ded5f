/*
 * Callbacks between a voice-comment list and its screen: recordFinish passes a file path and a
 * duration, and the other two address a row by its position.
 */
package com.drasato.studybroad.minterface;

import android.widget.ImageView;

/**
 * Voice comments of a task/feedback: a finished recording, playing one and deleting one.
 */
public interface RecordInterface {

	void recordFinish(String recordFilePath, int recordTime);

	void playVoice(ImageView ivVoice, int position, boolean isDelete);

	void deleteVoice(int position);
}
