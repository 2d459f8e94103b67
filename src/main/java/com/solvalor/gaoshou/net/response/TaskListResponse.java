package com.solvalor.gaoshou.net.response;

import com.android.common.adapter.MultiItemEntity;

import java.util.List;

public class TaskListResponse extends BaseResponse {
    private String task_desc;
    private TaskBean task_coin;
    private List<TaskBean> tasks;

    public String getTask_desc() {
        return task_desc;
    }

    public TaskBean getTask_coin() {
        return task_coin;
    }

    public List<TaskBean> getTasks() {
        return tasks;
    }

    /**
     * btnStatus: 0 none, 1 go, 2 claim, 3 done. type (2 the coin task, 1 a task) and
     * localCountDown are kept by the app, not sent.
     */
    public static class TaskBean implements MultiItemEntity {
        private transient int type;
        private transient int localCountDown;
        private String taskType;
        private String title;
        private String desc;
        private String reward;
        private int btnStatus;
        private int isShow;
        private String taskToast;
        private int countDown;
        private String resultid;

        @Override
        public int getItemType() {
            return type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getLocalCountDown() {
            return localCountDown;
        }

        public void setLocalCountDown(int localCountDown) {
            this.localCountDown = localCountDown;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getReward() {
            return reward;
        }

        public int getBtnStatus() {
            return btnStatus;
        }

        public int getIsShow() {
            return isShow;
        }

        public String getTaskToast() {
            return taskToast;
        }

        public int getCountDown() {
            return countDown;
        }

        public String getResultid() {
            return resultid;
        }
    }
}
