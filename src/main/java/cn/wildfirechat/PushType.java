/*
 * Integer constants one through six, each naming a push channel.
 */
package cn.wildfirechat;

public interface PushType {
    int XIAOMI = 1;
    int HMS = 2;
    int MEIZU = 3;
    int VIVO = 4;
    int OPPO = 5;
    int UMENG = 6;
}
