package com.zenvobex.wzproject.work.model;

import java.io.Serializable;
import java.util.ArrayList;

public class KeyEventModel implements Serializable {
    private String content;
    private String department;
    private String finishDate;
    private int flag;
    private String formUnit;
    private String holdLeader;
    private String holdTime;
    private ArrayList<DepartMentIdea> ideas;
    private String incomeId;
    private String itemId;
    private String processId;
    private String remark;
    private String title;
    private boolean finished;

    public String getContent() {
        return content;
    }

    public String getDepartment() {
        return department;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public int getFlag() {
        return flag;
    }

    public String getFormUnit() {
        return formUnit;
    }

    public String getHoldLeader() {
        return holdLeader;
    }

    public String getHoldTime() {
        return holdTime;
    }

    public ArrayList<DepartMentIdea> getIdeas() {
        return ideas;
    }

    public String getIncomeId() {
        return incomeId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getProcessId() {
        return processId;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFinished() {
        return finished;
    }

    public static class DepartMentIdea implements Serializable {
        private String depId;
        private String depName;
        private String idea;

        public String getDepId() {
            return depId;
        }

        public String getDepName() {
            return depName;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        public String getIdea() {
            return idea;
        }

        public void setIdea(String idea) {
            this.idea = idea;
        }
    }
}
