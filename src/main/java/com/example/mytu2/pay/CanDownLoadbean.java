package com.example.mytu2.pay;

public class CanDownLoadbean {

    public String getCandownload() {
        return candownload;
    }

    public void setCandownload(String candownload) {
        this.candownload = candownload;
    }

    //    1 可以下载 已经购买
    //    2 可以下载 没有购买
    //    3 不能下载 已经购买
    //    4 不能下载 没有购买
    public String candownload;

}
