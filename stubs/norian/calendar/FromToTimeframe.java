// Stand-in for the host framework: a captioned from/to date range (see FromToTimeframe_data for the
// accepted forms); it starts as the last year up to today.
package norian.calendar;

import java.awt.FlowLayout;
import java.time.LocalDate;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class FromToTimeframe extends JComponent {

    private final JLabel lblCaption = new JLabel();
    private final JTextField tfFrom = new JTextField(10);
    private final JTextField tfTo = new JTextField(10);

    public FromToTimeframe() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        add(lblCaption);
        add(new JLabel("From:"));
        add(tfFrom);
        add(new JLabel("To:"));
        add(tfTo);
        String strTip = "yyyy-mm-dd, or days from today (-30); blank: open";
        tfFrom.setToolTipText(strTip);
        tfTo.setToolTipText(strTip);
        LocalDate today = LocalDate.now();
        tfFrom.setText(today.minusYears(1).toString());
        tfTo.setText(today.toString());
    }

    public String getValueFrom() {
        return tfFrom.getText().trim();
    }

    public String getValueTo() {
        return tfTo.getText().trim();
    }

    public void setCaption(String str) {
        lblCaption.setText(str);
    }
}
