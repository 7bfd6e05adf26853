package unnamed;

public class ListItem extends ListComponent {
   public ListItem() {
      this("listitem");
   }

   public ListItem(String name) {
      super(name);
   }

   protected final Object getLayoutSpec(String name) {
      return "layout".equals(name) ? new LayoutSpec(true, PolicyKind.NORMAL) : super.getLayoutSpec(name);
   }
}
