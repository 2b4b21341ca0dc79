package com.ralbera.controller.instructions;

import java.io.Serializable;

public class ToDoHistoryBean extends ToDoBean implements Serializable {

}
