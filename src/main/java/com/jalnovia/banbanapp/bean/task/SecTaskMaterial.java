package com.jalnovia.banbanapp.bean.task;

//任务沟通中已领物品
public class SecTaskMaterial {
}
