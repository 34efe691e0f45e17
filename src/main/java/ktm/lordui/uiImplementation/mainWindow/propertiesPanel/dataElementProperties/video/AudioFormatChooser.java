/*
 * Panel for picking a PCM audio format, and optionally a capture device, that reports whether Java
 * Sound can record in that format. The constructor builds the controls from an initial format or a
 * default, then registers the panel as change or item listener on every control. Every change goes
 * through showIfSupported, which first runs the caller's callback and then re-checks support and
 * updates the top label. getFormat builds an AudioFormat from the current controls, or returns
 * null when the typed numbers don't parse. With a device combo, support is checked against the
 * chosen mixer; without it, across all mixers that can capture.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.video;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ktm.lordui.lang.LangSupportEditor;

public class AudioFormatChooser extends 
	JPanel
implements 
	ChangeListener,
	ItemListener
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Label texts are read once, when the panel is created.
	 */
	private String formatIsSupportedString = LangSupportEditor.FORMAT_IS_SUPPORTED();
	private String formatIsNotSupportedString = LangSupportEditor.FORMAT_IS_NOT_SUPPORTED();
	
	private JRadioButton signed;
	private JRadioButton unsigned;
	//
	private JRadioButton stereo;
	private JRadioButton mono;
	//
	private JRadioButton bigEndian;
	private JRadioButton littleEndian;
	//
	private List<Mixer.Info> supportedMixersList;
	//
	private JComboBox<String> recordLines;
	/**
	 * Editable, as is bitSize, so the user can type values outside the list. formulaIsOK marks
	 * text that doesn't parse.
	 */
	private JComboBox<Float> rate;
	private JComboBox<Integer> bitSize;
	// stav podpory formatu
	private JLabel northLabel;
	//
	// vykonane pri zmene formatu
	private Runnable runOnFormatChange;

	

	/**
	 * When choseLine is false, recordLines stays null, and checkFormatIsSupported uses that to
	 * pick the all-mixers report.
	 */
	public AudioFormatChooser(AudioFormat initFormat, Runnable runOnFormatChange, boolean choseLine) {
		// ak je vstup null vytvorim default
		this.runOnFormatChange = runOnFormatChange;
		AudioFormat defaultFormat = null;
		if( initFormat != null ) defaultFormat = initFormat;
		else defaultFormat = new AudioFormat(44100.0f, 16, 2, true, true);
		//	
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		//
		northLabel = new JLabel();
		JPanel northPanel = new JPanel();
		northPanel.add(northLabel);
		add( northPanel );
		//
		if( choseLine )
		{
			List<String> lineName = new LinkedList<>();
			supportedMixersList = new LinkedList<>();
			Mixer.Info[] mixerInfos = AudioSystem.getMixerInfo();
			// A Line.Info with no format matches any mixer that can capture at all, so the combo
			// lists only recording-capable mixers.
			Line.Info recordInfo = new Line.Info(TargetDataLine.class);
			for( int i = 0; i < mixerInfos.length; i++ )
			{
				Mixer m = AudioSystem.getMixer(mixerInfos[i]);
				if( m.isLineSupported(recordInfo) )
				{
					lineName.add(mixerInfos[i].getName());
					supportedMixersList.add(mixerInfos[i]);
				}
			}
			JPanel recordLinePanel = (JPanel)add(new JPanel());
			recordLinePanel.add( new JLabel(LangSupportEditor.SOURCE()+": ") );
			recordLinePanel.add( recordLines = new JComboBox<String>( lineName.toArray(new String[0]) ) );
			if( !lineName.isEmpty() ) recordLines.setSelectedItem(0);
			recordLines.addItemListener(this);
		}
		JPanel ratePanel = (JPanel)add(new JPanel());
		ratePanel.add( new JLabel(LangSupportEditor.RATE() + ": ") );
		ratePanel.add( rate = new JComboBox<Float>( 
				new Float[] {   
					new Float(8000), 	// telefonia a voice format
					new Float(22050),
					new Float(44100),	// CD bezna kvalita
					new Float(48000),	// vysoka kvalita napr. digital audio tape
					new Float(96000)
					} 
			)  );
		rate.setEditable(true);
		// For PCM the frame rate equals the sample rate. Because the combo is editable, a rate
		// missing from the list is still shown. The listener is attached after this, as for the
		// other controls, so setting initial values doesn't trigger a check.
		rate.setSelectedItem(defaultFormat.getFrameRate());
		rate.addItemListener(this);
		//
		JPanel sign = new JPanel();
		add( sign );
		sign.add( signed = new JRadioButton("PCM_SIGNED",
				defaultFormat.getEncoding() == AudioFormat.Encoding.PCM_SIGNED ) );
		// For an encoding other than PCM_SIGNED or PCM_UNSIGNED, neither button starts selected,
		// and getFormat then builds an unsigned format.
		sign.add( unsigned = new JRadioButton("PCM_UNSIGNED",
				defaultFormat.getEncoding() == AudioFormat.Encoding.PCM_UNSIGNED ) );
		signed.addChangeListener(this);
		unsigned.addChangeListener(this);
		ButtonGroup bg = new ButtonGroup();
		bg.add(signed);
		bg.add(unsigned);
		//
		JPanel stereoPanel = new JPanel();
		add( stereoPanel );
		// Any channel count other than 1 selects stereo. For example, a 6-channel initial format
		// becomes 2 channels once getFormat is called.
		stereoPanel.add( stereo = new JRadioButton(LangSupportEditor.STEREO(),
				defaultFormat.getChannels() != 1) );
		stereoPanel.add( mono = new JRadioButton(LangSupportEditor.MONO(),
				defaultFormat.getChannels() == 1) );
		stereo.addChangeListener(this);
		mono.addChangeListener(this);
		bg = new ButtonGroup();
		bg.add(stereo);
		bg.add(mono);
		//
		JPanel endianPanel = new JPanel();
		add( endianPanel );
		endianPanel.add( bigEndian = new JRadioButton("big-endian",
				defaultFormat.isBigEndian()) );
		endianPanel.add( littleEndian = new JRadioButton("little-endian",
				!defaultFormat.isBigEndian()) );
		littleEndian.addChangeListener(this);
		bigEndian.addChangeListener(this);
		bg = new ButtonGroup();
		bg.add(bigEndian);
		bg.add(littleEndian);
		//
		JPanel bitSizePanel = (JPanel)add(new JPanel());
		bitSizePanel.add( new JLabel(LangSupportEditor.SAMPLE_SIZE()+": ") );
		bitSizePanel.add( bitSize = new JComboBox<Integer>( 
				new Integer[] {   
					new Integer(8),  // 8 bitovy vstup
					new Integer(16), // najcastejsi vo formate
					new Integer(24), // vysoko kvalitne zvukove nahravky
					new Integer(32),
					} 
			)  );
		bitSize.setEditable(true);
		bitSize.setSelectedItem(defaultFormat.getSampleSizeInBits());
		bitSize.addItemListener(this);
		// to iste co ostatne
		showIfSupported();
	}
	
	public void stateChanged( ChangeEvent e ) {
		showIfSupported();
	}
	
	public void itemStateChanged( ItemEvent e ) {
		showIfSupported();
	}
	
	/**
	 * The callback runs before the check, so it sees the current controls even when their text is
	 * invalid.
	 */
	private void showIfSupported() {
		if( runOnFormatChange != null ) runOnFormatChange.run();
		checkFormatIsSupported();
		repaint();
	}
	
	private void checkFormatIsSupported() {
		AudioFormat format = getFormat();
		boolean formatSupported = false;
		// If the rate or sample size doesn't parse, formatSupported stays false and the label
		// falls through to the red not-supported state.
		if( formulaIsOK() && format != null ) {
			// Asks for a capture line in exactly this format, with the buffer size left
			// unspecified.
			DataLine.Info info = new DataLine.Info(TargetDataLine.class, format, AudioSystem.NOT_SPECIFIED);
			if( recordLines == null ) {
				// Names are gathered with a leading comma each and trimmed below; for example,
				// ",A,B" becomes "A,B".
				String supported = "";
				String unSupported = "";
				Line.Info recordInfo = new Line.Info(TargetDataLine.class);
				Mixer.Info[] mixerInfos = AudioSystem.getMixerInfo();
				for( int i = 0; i < mixerInfos.length; i++ )
				{
					Mixer m = AudioSystem.getMixer(mixerInfos[i]);
					if( m.isLineSupported(recordInfo) ) {
						if( m.isLineSupported(info) ) {
							supported += "," + mixerInfos[i].getName();
						}
						else {
							unSupported += "," + mixerInfos[i].getName();
						}
					}
				}
				// odstranenie uvodnej ciarky
				if( supported.length() > 1 ) {
					supported = supported.substring(1);
				}
				if( unSupported.length() > 1 ) {
					unSupported = unSupported.substring(1);
				}
				// Four outcomes: no capture mixers gives an empty label; all support it gives the
				// plain supported text; none support it gives red; a mix gives orange listing both
				// groups.
				if( supported.length() <= 0 && unSupported.length() <= 0 ) {
					northLabel.setBackground(null);
					northLabel.setOpaque(false);
					northLabel.setText("");
					return;
				} 
				else if( supported.length() > 0 && unSupported.length() <= 0 ) {
					northLabel.setBackground(null);
					northLabel.setOpaque(false);
					northLabel.setText(formatIsSupportedString);
					return;
				}
				else if( supported.length() <= 0 && unSupported.length() > 0 ) {
					northLabel.setBackground( Color.red );
					northLabel.setOpaque(true);
					northLabel.setText(formatIsNotSupportedString);
					return;
				}
				else {
					northLabel.setBackground( Color.orange );
					northLabel.setOpaque(true);
					northLabel.setText( LangSupportEditor.supportedUnsupported(supported, unSupported) );
					return;
				}
			}
			else {
				Mixer.Info[] mixerInfos = AudioSystem.getMixerInfo();
				for( int i = 0; i < mixerInfos.length; i++ )
				{
					Mixer m = AudioSystem.getMixer(mixerInfos[i]);
					// Only mixers whose name equals the selected combo text count. Any such mixer
					// that supports the format marks it supported.
					if( m.isLineSupported(info) && mixerInfos[i].getName().equals( recordLines.getSelectedItem().toString() )  ) {
						formatSupported = true;
					}
				}
			}
		}
		if( formatSupported ) {
			northLabel.setBackground( null );
			northLabel.setOpaque(false);
			northLabel.setText(formatIsSupportedString);
		}
		else {
			northLabel.setBackground( Color.red );
			northLabel.setOpaque(true);
			northLabel.setText(formatIsNotSupportedString);
		}
	}
	
	// overi, ci sa rate a bitSize daju precitat ako cisla; neplatne pole oznaci cervenou
	private boolean formulaIsOK() {
		boolean ok = true;
		try {
			// Both fields are tested even if the first fails, so each invalid one gets marked.
			// Catching Exception also covers a null selected item.
			Float.parseFloat( rate.getSelectedItem().toString() );
			rate.setBackground(null);
		}
		catch( Exception e ) {
			ok = false;
			rate.setBackground(Color.red);
		}
		try {
			Integer.parseInt( bitSize.getSelectedItem().toString() );
			bitSize.setBackground(null);
		}
		catch( Exception e ) {
			ok = false;
			bitSize.setBackground(Color.red);
		}
		return ok;
	}
	
	/**
	 * The combo's selected index addresses the parallel list built in the constructor.
	 */
	public Mixer.Info getSelectetMixerInfo() {
		return supportedMixersList.get( recordLines.getSelectedIndex() );
	}
	
	/**
	 * For example, rate "44100", size "16", stereo, signed and big-endian give a 44.1 kHz, 16-bit,
	 * 2-channel format with a 4-byte frame. Any parse failure returns null.
	 */
	public AudioFormat getFormat() {
		try {
			return new AudioFormat(
					Float.parseFloat( rate.getSelectedItem().toString() ), 
					Integer.parseInt( bitSize.getSelectedItem().toString() ), 
					stereo.isSelected() ? 2 : 1, 
					signed.isSelected(), 
					bigEndian.isSelected() 
					);
		}
		catch( Exception e ) {
			return null;
		}
	}

	
	/**
	 * Standalone demo: shows the chooser with the device combo and no callback in a dialog, on the
	 * Swing event thread.
	 */
	public static void main(String[] args)
	{ 
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				JDialog d = new JDialog();
				d.setContentPane( new AudioFormatChooser(null, null, true) );
				d.pack();
				d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				d.setVisible(true);
			}
		} );
	}
}
