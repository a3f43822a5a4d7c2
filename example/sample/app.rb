# A sample using every construct
module Shop
  class Item < Base
    class << self
      def build(*args, **opts, &blk) = new(*args, **opts, &blk)
    end

    attr_reader :name, :price
    alias cost price
    undef :to_s

    def initialize(name, (a, b), price = 0, *rest, key:, opt: 1, **kw, &block)
      @name = name
      @@count ||= 0
      $total += price
      super(name)
    end

    def self.describe(x) x.to_s end

    def check(v)
      return :none unless v
      case v
      when Integer, Float then "num #{v}"
      when /ab+c/i then `echo #{v}`
      else
        %w[a b].map { |w| w.upcase }
      end
      case v
      in {name: String => n, tags: [*, :x, *]} if n.size > 1 then n
      in [Integer => a, *] | nil then a
      end
    rescue ArgumentError => e
      retry if e
    else
      nil
    ensure
      puts <<~TEXT
        done #{v}
      TEXT
    end
  end
end

x = [1, 2.5, 3r, ?c, :sym, :"q#{1}", %i[a b], {a: 1, "b" => 2}, 1..2, (3...)]
y = x.size > 2 ? x&.first : nil
a, *b = 1, 2, 3
z = -> (q) { q * 2 }
i = 0
while i < 3 do i += 1 end
until i == 0; i -= 1; end
for j in 1..3; next if j == 2; break; end
begin; redo if false; end
yield_it = proc { |k| yield k rescue nil }
t = defined?(x) && !y or not z
BEGIN { puts 1 }
END { puts 2 }
v = if y then 1 elsif z then 2 else 3 end
w = (x.each do |e| e end)
x[0] += 1 if x
