package event;

/** 资料（头像等）已改，需重新加载。 */
public class HomeRefreshEvent {
}
