/*
 * Immutable event whose url MainActivity puts into the arguments of the new-order notice dialog.
 */
package cn.calsaza.hncourierlibrary.function.event;

/**
 * 发现新订单，url为订单详情页
 */
public class EventOnCheckNewOrder {

    private final String url;

    public EventOnCheckNewOrder(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
