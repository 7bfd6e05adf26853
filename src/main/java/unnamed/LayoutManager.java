/*
 * computeSize writes its measurement into the caller's LayoutBox; layout arranges a container.
 */
package unnamed;

public interface LayoutManager {

    public void computeSize(Component container, int availableWidth, int availableHeight, LayoutBox result);
    public void layout(Component container);

}
