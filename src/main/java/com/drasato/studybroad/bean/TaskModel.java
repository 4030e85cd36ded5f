/*
 * Holds task text plus two public lists that start empty, so adding to them needs no null check.
 */
package com.drasato.studybroad.bean;

import java.util.ArrayList;
import java.util.List;

public class TaskModel {
    public String taskContent;
    public ArrayList<RecordData> taskAudios = new ArrayList<>();
    public List<String> pFileList = new ArrayList<>();
}
