package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.ControlBaseBody;

import java.util.List;

/**
 * S: 场景
 */
public class ControlModeAllBody extends ControlBaseBody {

    private int id;
    private String method;
    private List<Object> todoList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public List<Object> getTodoList() {
        return todoList;
    }

    public void setTodoList(List<Object> todoList) {
        this.todoList = todoList;
    }
}
