/*
 * Models a response whose Data field is a list of class video records, each a serializable bean of
 * string fields plus a numeric duration that getFormatDurationTime renders as an
 * hours:minutes:seconds string. One static two-digit DecimalFormat held by the outer class does
 * the padding for every record.
 */
package com.drasato.studybroad.ui.mymodule.video;

import com.drasato.studybroad.bean.Response;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class ClassVideoListResponse extends Response {
    /**
     * Pattern "00" pads each part to at least two digits but never truncates, so 100 hours prints
     * as 100, and it is shared by all records.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("00");

    public List<ClassVideo> getData() {
        return Data;
    }

    public void setData(List<ClassVideo> data) {
        Data = data;
    }

    private List<ClassVideo> Data;

    /**
     * Declared as an inner, non-static class, so each record instance is bound to an enclosing
     * response instance.
     */
    public class ClassVideo implements Serializable{
        private String createtime;
        private String name;
        private String ST_ID;
        private String Mate_ID;
        private String MF_ID;
        private String TF_ID;
        private String readcount;
        private String videoThumbnail;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getST_ID() {
            return ST_ID;
        }

        public void setST_ID(String ST_ID) {
            this.ST_ID = ST_ID;
        }

        public long getVideoduration() {
            return videoduration;
        }

        public void setVideoduration(long videoduration) {
            this.videoduration = videoduration;
        }

        public String getMate_ID() {
            return Mate_ID;
        }

        public void setMate_ID(String mate_ID) {
            Mate_ID = mate_ID;
        }

        public String getMF_ID() {
            return MF_ID;
        }

        public void setMF_ID(String MF_ID) {
            this.MF_ID = MF_ID;
        }

        public String getTF_ID() {
            return TF_ID;
        }

        public void setTF_ID(String TF_ID) {
            this.TF_ID = TF_ID;
        }

        public String getReadcount() {
            return readcount;
        }

        public void setReadcount(String readcount) {
            this.readcount = readcount;
        }

        public String getVideoThumbnail() {
            return videoThumbnail;
        }

        public void setVideoThumbnail(String videoThumbnail) {
            this.videoThumbnail = videoThumbnail;
        }

        /**
         * Treated as a count of seconds by the arithmetic in getFormatDurationTime.
         */
        private long videoduration;
        public String getFormatDurationTime(){
            // Integer division splits the seconds: for 3725, 3725/3600 gives 1, (3725%3600)/60
            // gives 2 and (3725%3600)%60 gives 5, producing 01:02:05.
            return decimalFormat.format(videoduration/3600)+":"+decimalFormat.format(((videoduration%3600)/60))+":"+decimalFormat.format((videoduration%3600)%60);
        }
    }
}
