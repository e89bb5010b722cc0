/*
 * Keeps an in-memory list of the user's groups and, on add, also writes the group to the
 * application's LocalDB. Removal touches only the in-memory list.
 */
package com.example.mytu2.ContactsButton;

import com.example.mytu2.MyApplication;
import com.example.mytu2.WebService.LocalDB;

import java.util.ArrayList;
import java.util.List;

public class GroupManager {

    private List<Group> myGroups = new ArrayList<Group>(); // 用于包含我的所有group标签

    private LocalDB myDB; // 用于本地存储组群信息
    private MyApplication myapp;

    public GroupManager(MyApplication myApp) {
        this.myDB = myApp.getGlobalLocalDB();
        myapp = myApp;
    }

    /**
     * 通过该方法得到自己登陆的全部群
     */
    public List<Group> getAllMyGroups() {
        return myGroups;
    }

    /**
     * 加入一个群组
     */
    public void AddGroup(Group group) {
        // The DB is fetched again if it was null at construction. If it is still null, the group
        // is neither stored nor added to the list.
        if (myDB == null) {
            myDB = myapp.getGlobalLocalDB();
        }
        if (myDB != null) {
            myDB.open();
            myDB.GroupToDb(group);
            myGroups.add(group);
            myDB.close();
        }
    }

    /**
     * 退出一个群组
     */
    public void ExitGroup(Group group) {
        myGroups.remove(group);
    }
}
