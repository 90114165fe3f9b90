/*
 * Provides a base menu screen that maps device key codes to overridable hooks, then passes most
 * keys on to the protected list that subclasses must assign. Its constructor adds two commands,
 * and onResult sends both of them back to the previous screen. Every key except soft-left ends in
 * list.handleKeyEvent, so list must be set before such keys arrive. The toolbar's back label is
 * swapped while the toolbar is shown and set back to "Back" when it is hidden.
 */
package unnamed;

public class BaseMenuScreen extends NavigableScreen
{

    protected ScrollingItemList list;
    protected SelectableList homeCommand;
    protected SelectableList backCommand;
    protected ContentItem contentItem;

    public BaseMenuScreen(AppScreen screen, String title)
    {
        super(screen, title);
        homeCommand = new SelectableList("V\u1EC1 menu ch\355nh");
        backCommand = new SelectableList("Back");
        contentItem = new ContentItem();
        addCommand(homeCommand);
        addCommand(backCommand);
    }

    public void onKeyPressed(int KeyCode)
    {
        // Soft-left runs onClose, adds the home command again, and adds the back command only when
        // the selected list item is a TitledList. It then hands the key to the superclass and
        // returns, so the list never sees it.
        if (KeyCode == sms.MainController.keySoftLeft)
        {
            onClose();
            addCommand(homeCommand);
            if ((list != null) &&(list.getSelectedItem() instanceof TitledList))
            {
                addCommand(backCommand);
            }
            super.onKeyPressed(sms.MainController.keySoftLeft);
            return;
        }
        else if (KeyCode == sms.MainController.keySoftRight)
        {
            // While a login is pending, soft-right is ignored completely, including by the list.
            if (AppScreen.loginPending)
            {
                return;
            }
            onCancelKey();
        }
        else if (KeyCode == sms.MainController.keyFire)
        {
            // Fire and left keys reach the list only when their hook returns false, so an override
            // returning true consumes the key.
            if (onRightKeyConsumed())
            {
                return;
            }
        }
        else if (KeyCode == sms.MainController.keyLeft)
        {
            if (onLeftKeyConsumed())
            {
                return;
            }
        }
        else if (KeyCode == sms.MainController.keyUp)
        {
            onSelectKey();
        }
        else if (KeyCode == sms.MainController.keyDown)
        {
            onBackKey();
        }
        else if (KeyCode == sms.MainController.keyRight)
        {
            loadMediaSettings();
        }

        list.handleKeyEvent(KeyCode);
    }

    public void onTimer(int Delta)
    {
        // Any exception is swallowed. Because list.onTimer runs first, a failure there also skips
        // the superclass timer for that tick.
        try
        {
            list.onTimer(Delta);
            super.onTimer(Delta);
        }
        catch (Exception ex)
        {
        }
    }

    protected void loadMediaSettings()
    {
    }

    protected void onBackKey()
    {
    }

    protected void onSelectKey()
    {
    }

    protected boolean onLeftKeyConsumed()
    {
        return false;
    }

    protected boolean onRightKeyConsumed()
    {
        return false;
    }

    protected void onCancelKey()
    {
        returnToPrevious();
    }

    protected void onClose()
    {
    }

    public void onResult(ItemHolder itemholder)
    {
        // Both commands lead to returnToPrevious; any other item is handled by the superclass.
        if (itemholder.getItem() == backCommand)
        {
            returnToPrevious();
        }
        else if (itemholder.getItem() == homeCommand)
        {
            returnToPrevious();
        }
        else
        {
            super.onResult(itemholder);
        }
    }

    public void onShown(Widget widget)
    {
        super.onShown(widget);
        if (widget == getToolbar())
        {
            getToolbar().setBackLabel("X\363a");
        }
    }

    public void onHidden(Widget widget)
    {
        super.onHidden(widget);
        if (widget == getToolbar())
        {
            getToolbar().setBackLabel("Back");
        }
    }
}
