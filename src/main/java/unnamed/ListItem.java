package unnamed;

public class ListItem extends ActionComponent {
   private String value;

   public ListItem() {
      this("listitem");
   }

   public ListItem(String name) {
      super(name);
   }

   public boolean setAttribute(String name, String value) {
      if ("value".equals(name)) {
         this.value = value;
         return true;
      }
      return super.setAttribute(name, value);
   }

   /**
    * The value submitted for the focused item.
    */
   public final String getValue() {
      return value;
   }

   protected final Object createAttribute(String name) {
      return "layout".equals(name) ? new BoxLayout(true, Alignment.NORMAL) : super.createAttribute(name);
   }
}
