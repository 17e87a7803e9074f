/*
 * Groups the command objects a print needs for one printer instruction language: a header, a
 * payload, an image footer and a status query. CommandSetBuilder fills them. setListener supplies
 * the PrinterChannel. configure then picks a command family by InstructionType and creates every
 * part as an inner instance of that one family object, so all parts of a set share it. build hands
 * back the set. The order matters, since configure reads the listener when it creates the family,
 * and build rejects a builder with no listener or no instruction type.
 */
package com.melbebex.www.jcprintersdk;

import com.snbc.sdk.barcode.enumeration.InstructionType;

public class PrinterCommandSet {

    /**
     * Each part stays null until configure runs, and also stays null for an InstructionType that
     * matches no case.
     */
    public PrinterHeader header = null;
    public PrinterPayload payload = null;
    public ImageSender footer = null;
    public PrinterStatus status = null;

    @Override
    public void finalize(){
    }

    /**
     * The builder creates one empty PrinterCommandSet when it is constructed and fills that same
     * object on each configure call, so build returns the instance configure wrote into.
     */
    @SuppressWarnings({"unused"})
    public static class CommandSetBuilder {

        public PrinterCommandSet commandSet = null;
        // The family is created from this field inside configure, not inside build, so setting it
        // after configure leaves the parts bound to the earlier value, which may be null.
        public PrinterChannel listener = null;
        public InstructionType instructionType = null;

        public CommandSetBuilder() {
            commandSet = new PrinterCommandSet();
        }

        // The type is set only by configure, so build throws IllegalArgumentException until
        // configure has run and a listener has been set.
        public PrinterCommandSet build() {
            if (listener == null) {
                throw new IllegalArgumentException();
            }

            if (instructionType == null) {
                throw new IllegalArgumentException();
            }
            return commandSet;
        }

        public void setListener(PrinterChannel listener) {
            this.listener = listener;
        }

        // The type is recorded first, then one family is built per call; calling configure again
        // replaces every stored part with parts from the new family.
        public void configure(InstructionType type) {
            PrinterHeader header = null;
            PrinterPayload payload = null;
            ImageSender footer = null;
            PrinterMarker ackEvent = null;
            ErrorEventHandler errEvent = null;
            PrinterStatus status = null;

            this.instructionType = type;
            switch (type) {
                case BPLT:
                    // Each inner-class creation below binds its part to this one family object,
                    // which was made from the listener as it stood at this call.
                    BplCommands commands = BplCommands.create(listener);
                    header = commands.new ConfigCommands();
                    payload = commands.new PrintCommands();
                    footer = commands.new BitmapCommands();
                    ackEvent = commands.new SpareCommandsA();
                    errEvent = commands.new SpareCommandsB();
                    status = commands.new PrintMethodQuery();
                    break;
                case BPLC:
                    BplCCommands cCommands = BplCCommands.create(listener);
                    header = cCommands.new Header();
                    payload = cCommands.new Payload();
                    footer = cCommands.new Footer();
                    ackEvent = cCommands.new AckEvent();
                    errEvent = cCommands.new ErrorEvent();
                    status = cCommands.new Status();
                    break;
                case BPLE:
                    BplCommandBuilder bplECommands = BplCommandBuilder.newInstance(listener);
                    header = bplECommands.new MediaSetter();
                    payload = bplECommands.new PositionSetter();
                    footer = bplECommands.new GraphicsWriter();
                    ackEvent = bplECommands.new NoOpHeadSetter();
                    errEvent = bplECommands.new NoOpLabelSetter();
                    status = bplECommands.new PrintMethodGetter();
                    break;
                case BPLA:
                    BplACommands aCommands = BplACommands.create(listener);
                    header = aCommands.new Header();
                    payload = aCommands.new Payload();
                    footer = aCommands.new Footer();
                    ackEvent = aCommands.new AckEvent();
                    errEvent = aCommands.new ErrorEvent();
                    status = aCommands.new Status();
                    break;
                case BPLZ:
                    BplCommands2 zCommands = BplCommands2.create(listener);
                    header = zCommands.new BplSettings();
                    payload = zCommands.new BplPrintControl();
                    footer = zCommands.new BplGraphics();
                    ackEvent = zCommands.new BplFeature();
                    errEvent = zCommands.new BplExtra();
                    status = zCommands.new BplPrintMethodReader();
                    break;
                // A type with no case leaves every local null, so the setters below clear any
                // parts stored by an earlier configure.
                default:
                    break;
            }

            commandSet.setHeader(header);
            commandSet.setPayload(payload);
            commandSet.setFooter(footer);
            commandSet.handleAckEvent(ackEvent);
            commandSet.handleErrorEvent(errEvent);
            commandSet.setStatus(status);
        }

    }


    public void setHeader(PrinterHeader header) {
        this.header = header;
    }

    public PrinterHeader getHeader() {
        return this.header;
    }

    public PrinterPayload getPayload() {
        return this.payload;
    }

    public ImageSender getFooter() {
        return this.footer;
    }

    public PrinterStatus getStatus() {
        return this.status;
    }

    public void setPayload(PrinterPayload payload) {
        this.payload = payload;
    }

    public void setFooter(ImageSender footer) {
        this.footer = footer;
    }

    public void setStatus(PrinterStatus status) {
        this.status = status;
    }

    public void handleAckEvent(PrinterMarker marker){

    }
    public void handleErrorEvent(ErrorEventHandler error){

    }
}
