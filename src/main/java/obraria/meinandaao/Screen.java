/*
 * Common contract for screens whose show() wires up and displays their views.
 */
package obraria.meinandaao;

public interface Screen {

    /**
     * 画面表示
     */
    public void show();

}
