/*
 * Carries one result payload whose data field holds an ItemInfo with a correctRate string and five
 * int figures, read through getters. score is the only field with a setter, and any field left
 * unfilled reads as 0, or null for correctRate.
 */
package com.nordania.wnwd.model;

import com.nordania.wnwd.model.result.ResultBase;

public class UserItemInfo extends ResultBase {
    private ItemInfo data;

    public class ItemInfo {


        private String correctRate;//测试正确率
        private int count;
        private int error;
        private int num;
        private int score;
        private int time;

        /**
         * Returns the stored string as is; the getter's spelling names the bean property
         * correctrate, not correctRate.
         */
        public String getCorrectrate() {
            return correctRate;
        }

        public int getCount() {
            return count;
        }

        public int getError() {
            return error;
        }

        public int getNum() {
            return num;
        }

        public int getScore() {
            return score;
        }

        public int getTime() {
            return time;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }

    public ItemInfo getData() {
        return data;
    }

    public void setData(ItemInfo data) {
        this.data = data;
    }
}
