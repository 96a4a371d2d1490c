package app.pay.event;

/**
 * 描述:充值下单成功后通过 EventBus 发送的事件
 */
public class PayFinishedEvent {
}
