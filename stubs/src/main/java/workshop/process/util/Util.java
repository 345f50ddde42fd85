package workshop.process.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Stand-in for the IDE's layout helpers.
 */
public class Util
{
    public static GridBagConstraints initGridBagLayout(Container container)
    {
        container.setLayout(new GridBagLayout());
        return new GridBagConstraints();
    }

    public static void gblAddComponent(Container container, Component component, GridBagConstraints gbc,
            int gridx, int gridy, int gridwidth, int gridheight, int fill, int anchor,
            double weightx, double weighty, Insets insets)
    {
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.fill = fill;
        gbc.anchor = anchor;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        gbc.insets = insets;
        container.add(component, gbc);
    }

    public static void enforceMinimumSize(Component component)
    {
        Dimension min = component.getMinimumSize();
        Dimension size = component.getSize();
        if (size.width < min.width || size.height < min.height)
        {
            component.setSize(Math.max(size.width, min.width), Math.max(size.height, min.height));
        }
    }
}
