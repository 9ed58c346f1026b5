/*
 * Carries one licence entry, made of its type, title and text, as an immutable Serializable value
 * that can travel as a screen parameter. Its enum type decides how the detail screen is opened for
 * it. toString returns the title, which the overview list uses as the row text.
 */
package de.belbenia.smartphone.android.securego.frontend.info;

import crashreport.NativeBridge;

import java.io.Serializable;

public class LizenzParams implements Serializable
{
    /**
     * openDetail is abstract, so every constant has to supply its own; the one constant here opens
     * LizenzDetailActivity through the controller and passes the entry along.
     */
    public enum LizenzType
    {
        SQLCIPHER
        {

            @Override
            public void openDetail(
                    final LizenzOverviewActivity.LizenzOverviewController controller,
                    final LizenzParams lizenz)
            {
                controller.doViewTransitionWithParameters(LizenzDetailActivity.class, lizenz);
            }

        };

        public abstract void openDetail(LizenzOverviewActivity.LizenzOverviewController controller,
                LizenzParams lizenz);
    }

    /** Default serialUID */
    private static final long serialVersionUID = 0L;

    /* Instanzvariablen */
    private final LizenzType type;
    private final String text;
    private final String title;

    static
    {
        NativeBridge.a(LizenzParams.class, 100);
    }
    
    /**
     * The parameters come in the order type, title, text, while the fields are declared as text,
     * then title, so arguments passed in the wrong order would be swapped without any error.
     */
    public LizenzParams(final LizenzType type, final String title, final String text)
    {
        super();
        this.type = type;
        this.title = title;
        this.text = text;
    }
 

    public String getText()
    {
        return this.text;
    }

    public String getTitle()
    {
        return this.title;
    }

    public LizenzType getType()
    {
        return this.type;
    }

    /**
     * The overview list's ArrayAdapter labels each row with this value, so a change here changes
     * what users see in the list.
     */
    @Override
    public String toString()
    {
        return this.title;
    }
}
