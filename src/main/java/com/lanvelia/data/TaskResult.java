package com.lanvelia.data;

import java.util.List;

public class TaskResult extends com.module.matchlibrary.data.BasicResult {
    public List<Task> data;
}
