/*
 * Drop-down list shown for a SelectField. The constructor builds a key handler and a ValueProvider
 * scroll pane and adds the pane as the only direct child; addChild then puts further children into
 * that pane. getLayoutParams gives the popup the owner's width and places it below the owner, or
 * above when the space below runs out and there is more room above. hidePopup detaches only when
 * attached, and onDismiss clears the key handler's focus.
 */
package unnamed;

public final class SelectPopup  extends ItemList  {
        
    private final Container focusManager;
    protected final LayoutParams popupBounds;
    private final ScrollPane popupListener;
    private final SelectField owner;
 
    public SelectPopup( final SelectField owner ) {
        super( "selectpopup" );
        this.owner = owner;
        this.popupBounds = new LayoutParams(null, -2, -1);
        this.focusManager = new CommandKeyHandler(this, this, true, owner );
        this.popupListener = new ValueProvider(this, owner );

        // super.addChild is needed here because this class's addChild redirects into the pane.
        super.addChild(this.popupListener);
    }
    
    /**
     * Returns this popup, not the added child.
     */
    public final Component addChild( final Component listener ) {
        this.popupListener.addChild( listener );
        return this;
    }
    
    public final SelectField getOwner() {
        return this.owner;
    }
    public final Container getKeyHandler() {
        return this.focusManager;
    }
    
    public final Selectable getLayoutParams() {
        this.popupBounds.x = this.owner.getScreenX();
        this.popupBounds.width   = FixedPoint.fromInt( this.owner.width );

        final int offsetY      = this.owner.height;
        final int topSpaceHeight  = this.owner.getScreenY();
        final LayoutBox dim       = this.getPreferredSize(this.owner.width, this.desktop.getHeight());

        // dat popup ben duoi; neu khong du cho va phia tren rong hon thi dat phia tren
        final int spaceAfter = topSpaceHeight - dim.height;
        // Sets y just under the owner; spaceBefore is the room left below once the popup fits
        // there. Example: desktop 320, owner at y 200 with height 20, popup 150: y=220 and
        // spaceBefore=-50, while spaceAfter=50, so the popup moves above to y 50 with height 150.
        final int spaceBefore = this.desktop.getHeight() - (this.popupBounds.y = ( offsetY + topSpaceHeight ) ) - dim.height ;

        if(spaceBefore < 0 && spaceBefore < spaceAfter) {
            // y is never placed above 25.
            this.popupBounds.y = spaceAfter < 25 ? 25 : spaceAfter;

            this.popupBounds.height = FixedPoint.fromInt( Math.min( dim.height, topSpaceHeight - this.popupBounds.y ));
        } else {
            // Below the owner, the height is capped to leave 25 pixels at the bottom, e.g.
            // 320-220-25=75.
            this.popupBounds.height = FixedPoint.fromInt( Math.min( dim.height, this.desktop.getHeight() - this.popupBounds.y - 25 ));
        }
        return this.popupBounds;
    }
    
    public final void hidePopup() {
        if (this.parent == null) {
            return;
        }
        this.onDetach();
    }
    
    protected final void onDismiss(){
        this.focusManager.clearFocus();
    }

    static ScrollPane getPopupListener( final SelectPopup popup ) {
        return popup.popupListener;
    }
}
